/*
 * Declares an empty type; Gson serializes an instance as an empty JSON object.
 */
package com.pelnodor.app_lite.model.export;

public class CandidateFeedback {
}

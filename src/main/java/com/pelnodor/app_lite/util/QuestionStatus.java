package com.pelnodor.app_lite.util;

/**
 * A question's state, held as the ARGB colour its number card is painted with in the bottom bar.
 * All light, so the black number stays readable, and all distinct.
 */
public interface QuestionStatus {
    int REMAINING = 0xFFE0E0E0;
    int MARK_REVIEW = 0xFFFFE082;
    int COMPLETED = 0xFFA5D6A7;
    int CURRENT = 0xFF90CAF9;
}

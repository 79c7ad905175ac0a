/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelnodor.app_lite.util;

class Validation {
}

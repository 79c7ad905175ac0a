/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.pelnodor.app_lite.api.exportData;

public class ExportDataWrapper {
}

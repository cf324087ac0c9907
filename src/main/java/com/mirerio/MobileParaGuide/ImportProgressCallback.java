/*
 * Callback for the end of an import that reports only the imported count, with no failure count.
 */
package com.mirerio.MobileParaGuide;

public interface ImportProgressCallback {

    void onImportFinished(Integer importedCount);
}

/*
 * Callback for the end of an import, reporting how many items were imported and how many failed.
 */
package com.mirerio.MobileParaGuide;

public interface ImportCallback {

    void onImportFinished(Integer importedCount, Integer failureCount);
}

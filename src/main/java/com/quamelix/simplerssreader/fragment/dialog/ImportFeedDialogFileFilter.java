/*
 * Delegates FileFilter.accept to ImportFeedDialog.acceptFile; the filter keeps no state, so the
 * single shared INSTANCE can be reused for every directory listing.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import java.io.File;
import java.io.FileFilter;

public final class ImportFeedDialogFileFilter implements FileFilter {
    public static final ImportFeedDialogFileFilter INSTANCE = new ImportFeedDialogFileFilter();

    private ImportFeedDialogFileFilter() {
    }

    @Override
    public final boolean accept(File file) {
        return ImportFeedDialog.acceptFile(file);
    }
}

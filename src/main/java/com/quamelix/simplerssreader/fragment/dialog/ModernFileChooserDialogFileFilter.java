package com.quamelix.simplerssreader.fragment.dialog;

import java.io.File;
import java.io.FileFilter;

/**
 * Carries a filename pattern into ModernFileChooserDialog's file test, so each instance filters by
 * its own pattern.
 */
public final class ModernFileChooserDialogFileFilter implements FileFilter {
    private final String regularExp;

    public ModernFileChooserDialogFileFilter(String regularExp) {
        this.regularExp = regularExp;
    }

    @Override
    public final boolean accept(File file) {
        return ModernFileChooserDialog.acceptFile(this.regularExp, file);
    }
}

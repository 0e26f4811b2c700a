package com.quamelix.simplerssreader.fragment.dialog;

import java.io.File;
import java.io.FileFilter;

/**
 * Carries one string into ModernFileChooserDialog's file test, so each instance filters by its own
 * value.
 */
public final class ModernFileChooserDialogFileFilter implements FileFilter {
    private final String f$0;

    public ModernFileChooserDialogFileFilter(String str) {
        this.f$0 = str;
    }

    @Override
    public final boolean accept(File file) {
        return ModernFileChooserDialog._lambda$onCreateDialog$0(this.f$0, file);
    }
}

/*
 * Binds a settings fragment to the static importPreferences helper so the import can be passed
 * around and started later as a plain Runnable.
 */
package com.quamelix.simplerssreader.activity;

// Run by BackupPrefsFragment#onPreferenceClick for "backup.prefs_import"
public final class BackupPrefsFragmentImportPrefsRunnable implements Runnable {
  private final SettingsActivity.BackupPrefsFragment fragment;

  public BackupPrefsFragmentImportPrefsRunnable(SettingsActivity.BackupPrefsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SettingsActivity.BackupPrefsFragment.importPreferences(this.fragment);
  }
}

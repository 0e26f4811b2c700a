/*
 * Wraps the static exportPreferences helper as a Runnable: the fragment given to the constructor
 * is stored and handed to that helper whenever run is called.
 */
package com.quamelix.simplerssreader.activity;

// Run by BackupPrefsFragment#onPreferenceClick for "backup.prefs_export"
public final class BackupPrefsFragmentExportPrefsRunnable implements Runnable {
  private final SettingsActivity.BackupPrefsFragment fragment;

  public BackupPrefsFragmentExportPrefsRunnable(SettingsActivity.BackupPrefsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SettingsActivity.BackupPrefsFragment.exportPreferences(this.fragment);
  }
}

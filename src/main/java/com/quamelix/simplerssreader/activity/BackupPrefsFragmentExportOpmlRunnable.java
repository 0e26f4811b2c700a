package com.quamelix.simplerssreader.activity;

// Runnable obtained from: BackupPrefsFragment#onPreferenceClick
public final class BackupPrefsFragmentExportOpmlRunnable implements Runnable {
  /**
   * Holds the fragment so the static BackupPrefsFragment step can run on it later, for example
   * after a permission check.
   */
  private final SettingsActivity.BackupPrefsFragment fragment;

  public BackupPrefsFragmentExportOpmlRunnable(SettingsActivity.BackupPrefsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SettingsActivity.BackupPrefsFragment.exportToOpml(this.fragment);
  }
}

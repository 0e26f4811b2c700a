/*
 * Adapts the static exportToOpml helper to Runnable by keeping the settings fragment it was built
 * with and passing it on each run.
 */
package com.quamelix.simplerssreader.activity;

// Run by BackupPrefsFragment#onPreferenceClick for "backup.export_to_opml"
public final class BackupPrefsFragmentExportOpmlRunnable implements Runnable {
  private final SettingsActivity.BackupPrefsFragment fragment;

  public BackupPrefsFragmentExportOpmlRunnable(SettingsActivity.BackupPrefsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SettingsActivity.BackupPrefsFragment.exportToOpml(this.fragment);
  }
}

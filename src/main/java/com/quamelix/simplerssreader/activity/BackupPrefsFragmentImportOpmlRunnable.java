/*
 * Turns the static importFromOpml helper into a Runnable, holding the settings fragment from
 * construction and passing that same instance on every call to run.
 */
package com.quamelix.simplerssreader.activity;

// Run by BackupPrefsFragment#onPreferenceClick for "backup.import_from_opml"
public final class BackupPrefsFragmentImportOpmlRunnable implements Runnable {
  private final SettingsActivity.BackupPrefsFragment fragment;

  public BackupPrefsFragmentImportOpmlRunnable(SettingsActivity.BackupPrefsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SettingsActivity.BackupPrefsFragment.importFromOpml(this.fragment);
  }
}

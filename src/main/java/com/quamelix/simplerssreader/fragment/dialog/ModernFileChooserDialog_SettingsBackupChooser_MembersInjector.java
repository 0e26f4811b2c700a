/*
 * Hands a SettingsBackupChooser its PrefsUtility: injectMembers takes one from the held Provider
 * on every call and passes it to the chooser's package-private setter, and the static
 * injectSetPrefsUtility does the same with a PrefsUtility the caller supplies directly.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModernFileChooserDialog_SettingsBackupChooser_MembersInjector implements MembersInjector<ModernFileChooserDialog.SettingsBackupChooser> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public ModernFileChooserDialog_SettingsBackupChooser_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<ModernFileChooserDialog.SettingsBackupChooser> create(Provider<PrefsUtility> prefsUtilityProvider) {
    return new ModernFileChooserDialog_SettingsBackupChooser_MembersInjector(prefsUtilityProvider);}

  @Override
  public void injectMembers(ModernFileChooserDialog.SettingsBackupChooser instance) {
    // A new get() per call means each chooser receives whatever instance the provider gives at
    // that moment.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  public static void injectSetPrefsUtility(ModernFileChooserDialog.SettingsBackupChooser instance,
      PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}

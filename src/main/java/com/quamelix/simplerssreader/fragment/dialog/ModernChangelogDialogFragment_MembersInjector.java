/*
 * Sets the PrefsUtility of a ModernChangelogDialogFragment: injectMembers draws one from the held
 * Provider on every call and passes it to the fragment's package-private setter, and the static
 * injectSetPrefsUtility does the same for a PrefsUtility the caller already has.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModernChangelogDialogFragment_MembersInjector implements MembersInjector<ModernChangelogDialogFragment> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public ModernChangelogDialogFragment_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<ModernChangelogDialogFragment> create(Provider<PrefsUtility> prefsUtilityProvider) {
    return new ModernChangelogDialogFragment_MembersInjector(prefsUtilityProvider);}

  @Override
  public void injectMembers(ModernChangelogDialogFragment instance) {
    // get() is called anew per injection, so each fragment gets the instance the provider yields
    // at that time.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  public static void injectSetPrefsUtility(ModernChangelogDialogFragment instance,
      PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}

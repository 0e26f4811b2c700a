/*
 * Dagger members injector for ModernImportFeedDialog with a single dependency. The constructor or
 * create stores a Provider of OpmlHandler, and each injectMembers call takes a value from it and
 * hands it to the dialog's setOpmlHandler through injectSetOpmlHandler.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.util.OpmlHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModernImportFeedDialog_MembersInjector implements MembersInjector<ModernImportFeedDialog> {
  private final Provider<OpmlHandler> opmlHandlerProvider;

  public ModernImportFeedDialog_MembersInjector(Provider<OpmlHandler> opmlHandlerProvider) {
    this.opmlHandlerProvider = opmlHandlerProvider;
  }

  public static MembersInjector<ModernImportFeedDialog> create(Provider<OpmlHandler> opmlHandlerProvider) {
    return new ModernImportFeedDialog_MembersInjector(opmlHandlerProvider);
  }

  @Override
  public void injectMembers(ModernImportFeedDialog instance) {
    injectSetOpmlHandler(instance, opmlHandlerProvider.get());
  }

  public static void injectSetOpmlHandler(ModernImportFeedDialog instance, OpmlHandler opmlHandler) {
    instance.setOpmlHandler(opmlHandler);
  }
}

/*
 * Gives an ImportFeedDialog its OpmlHandler: injectMembers takes one from the held Provider on
 * each call and hands it to the dialog's setter, while the static injectSetOpmlHandler sets a
 * handler the caller already holds.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.util.OpmlHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImportFeedDialog_MembersInjector implements MembersInjector<ImportFeedDialog> {
  private final Provider<OpmlHandler> opmlHandlerProvider;

  public ImportFeedDialog_MembersInjector(Provider<OpmlHandler> opmlHandlerProvider) {
    this.opmlHandlerProvider = opmlHandlerProvider;
  }

  public static MembersInjector<ImportFeedDialog> create(Provider<OpmlHandler> opmlHandlerProvider) {
    return new ImportFeedDialog_MembersInjector(opmlHandlerProvider);}

  @Override
  public void injectMembers(ImportFeedDialog instance) {
    // Each injection calls get() again and uses whatever the provider returns then.
    injectSetOpmlHandler(instance, opmlHandlerProvider.get());
  }

  public static void injectSetOpmlHandler(ImportFeedDialog instance, OpmlHandler opmlHandler) {
    instance.setOpmlHandler(opmlHandler);
  }
}

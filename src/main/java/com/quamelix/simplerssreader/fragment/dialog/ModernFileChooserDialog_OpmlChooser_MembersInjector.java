/*
 * Hands an OpmlChooser its OpmlHandler: injectMembers obtains one from the held Provider on every
 * call and passes it to the chooser's setter, and injectSetOpmlHandler does the same for a handler
 * the caller already has.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.util.OpmlHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModernFileChooserDialog_OpmlChooser_MembersInjector implements MembersInjector<ModernFileChooserDialog.OpmlChooser> {
  private final Provider<OpmlHandler> opmlHandlerProvider;

  public ModernFileChooserDialog_OpmlChooser_MembersInjector(Provider<OpmlHandler> opmlHandlerProvider) {
    this.opmlHandlerProvider = opmlHandlerProvider;
  }

  public static MembersInjector<ModernFileChooserDialog.OpmlChooser> create(Provider<OpmlHandler> opmlHandlerProvider) {
    return new ModernFileChooserDialog_OpmlChooser_MembersInjector(opmlHandlerProvider);}

  @Override
  public void injectMembers(ModernFileChooserDialog.OpmlChooser instance) {
    // Provider.get() runs per injection, so each chooser gets whatever the binding yields at that
    // time.
    injectSetOpmlHandler(instance, opmlHandlerProvider.get());
  }

  public static void injectSetOpmlHandler(ModernFileChooserDialog.OpmlChooser instance,
      OpmlHandler opmlHandler) {
    instance.setOpmlHandler(opmlHandler);
  }
}

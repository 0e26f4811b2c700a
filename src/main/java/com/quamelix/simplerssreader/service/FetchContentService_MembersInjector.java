/*
 * Injects a FetchImagesScheduler into a FetchContentService through its setScheduler setter.
 * injectMembers asks the provider for an instance each time it runs. The static injectSetScheduler
 * lets a caller pass a scheduler directly.
 */
package com.quamelix.simplerssreader.service;

import com.quamelix.simplerssreader.model.FetchImagesScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchContentService_MembersInjector implements MembersInjector<FetchContentService> {
  private final Provider<FetchImagesScheduler> schedulerProvider;

  public FetchContentService_MembersInjector(Provider<FetchImagesScheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<FetchContentService> create(Provider<FetchImagesScheduler> schedulerProvider) {
    return new FetchContentService_MembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(FetchContentService instance) {
    injectSetScheduler(instance, schedulerProvider.get());
  }

  public static void injectSetScheduler(FetchContentService instance, FetchImagesScheduler scheduler) {
    instance.setScheduler(scheduler);
  }
}

/*
 * Injects the DataStorageManager setter that NewsSwipeCursorAdapter declares, for any view holder
 * type. The subclass injectors reuse its static method to fill the inherited field.
 */
package com.quamelix.simplerssreader.adapter;

import android.support.v7.widget.RecyclerView;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsSwipeCursorAdapter_MembersInjector<VH extends RecyclerView.ViewHolder> implements MembersInjector<NewsSwipeCursorAdapter<VH>> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public NewsSwipeCursorAdapter_MembersInjector(Provider<DataStorageManager> dataStorageManagerProvider) {
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static <VH extends RecyclerView.ViewHolder> MembersInjector<NewsSwipeCursorAdapter<VH>> create(
      Provider<DataStorageManager> dataStorageManagerProvider) {
    return new NewsSwipeCursorAdapter_MembersInjector<VH>(dataStorageManagerProvider);}

  /**
   * Calls the provider once per injected instance.
   */
  @Override
  public void injectMembers(NewsSwipeCursorAdapter<VH> instance) {
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  /**
   * Static and generic so that the subclass injectors can call it with their own concrete adapter
   * types.
   */
  public static <VH extends RecyclerView.ViewHolder> void injectSetDataStorageManager(
      NewsSwipeCursorAdapter<VH> instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}

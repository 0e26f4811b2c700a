package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.util.ClearOldTask;

// Stateless runnable that creates and runs a ClearOldTask
public final class ClearOldTaskRunnable implements Runnable {
  /**
   * Holds no state, so one shared INSTANCE serves every caller.
   */
  public static final ClearOldTaskRunnable INSTANCE = new ClearOldTaskRunnable();

  private ClearOldTaskRunnable() {
  }

  @Override
  public final void run() {
    new ClearOldTask().run();
  }
}

/*
 * A Runnable that also offers a cancel call to stop its work.
 */
package com.quamelix.simplerssreader.model;

public interface CancelableRunnable extends Runnable {
    void cancel();
}

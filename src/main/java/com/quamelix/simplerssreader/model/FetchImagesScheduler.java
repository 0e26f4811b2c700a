package com.quamelix.simplerssreader.model;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs image fetches one at a time in submission order on a single background thread.
 */
public class FetchImagesScheduler {

    private Map<CancelableRunnable, Future<?>> tasks;
    private ExecutorService executor;

    public FetchImagesScheduler() {
        tasks = new HashMap<>();
        executor = Executors.newSingleThreadExecutor();
    }

    public void startNewTask(FetchImagesAction action) {
        synchronized (this) {
            Future<?> future = executor.submit(action);
            tasks.put(action, future);
        }
    }

    /**
     * Queued actions are dropped first, so none starts when the running one stops; then every
     * action is told to cancel. Clearing the map means later calls never touch these actions
     * again.
     */
    public synchronized void stopAll() {
        for (Future<?> future : tasks.values()) {
            future.cancel(false);
        }
        for (CancelableRunnable action : tasks.keySet()) {
            action.cancel();
        }
        tasks.clear();
    }
}

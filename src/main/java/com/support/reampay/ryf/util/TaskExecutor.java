/*
 * Runs tasks on one process-wide cached thread pool, which reuses idle threads and otherwise
 * starts new ones, so tasks may run at the same time and finish in any order.
 */
package com.support.reampay.ryf.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程中执行网络请求
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

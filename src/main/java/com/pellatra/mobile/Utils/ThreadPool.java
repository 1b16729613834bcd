/*
 * Two shared executors: a cached pool for independent work and a single thread for work that must
 * run one task at a time in submission order.
 */
package com.pellatra.mobile.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程：并行任务各自运行，串行任务按提交顺序逐个运行
 */
public class ThreadPool {
    private static ThreadPool instance;
    /**
     * Reuses idle threads and adds threads when all are busy, so parallel tasks never wait for
     * each other.
     */
    private final ExecutorService parallel = Executors.newCachedThreadPool();
    /**
     * One worker runs serial tasks in submission order, so a slow task delays every task after it.
     */
    private final ExecutorService serial = Executors.newSingleThreadExecutor();

    public static synchronized ThreadPool getInstantiation() {
        if (instance == null)
            instance = new ThreadPool();
        return instance;
    }

    public void addParallelTask(Runnable task) {
        parallel.execute(task);
    }

    public void addSerialTask(Runnable task) {
        serial.execute(task);
    }
}

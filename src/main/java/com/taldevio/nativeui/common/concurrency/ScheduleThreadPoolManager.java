/*
 * Process-wide singleton that wraps one scheduled executor with two core threads, so all delayed
 * and repeating tasks share those threads. Callers keep the ScheduledFuture that schedule or
 * scheduleWithFixedDelay returns and later pass it to cancelTask to stop the task.
 */
package com.taldevio.nativeui.common.concurrency;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 全局的定时任务线程池
 */
public class ScheduleThreadPoolManager {

    private static final ScheduleThreadPoolManager INSTANCE = new ScheduleThreadPoolManager();

    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2);

    private ScheduleThreadPoolManager() {
    }

    public static ScheduleThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return mExecutor.schedule(task, delay, unit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return mExecutor.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }

    // 取消任务，任务未开始时为 null
    public void cancelTask(ScheduledFuture<?> future) {
        if (future != null) {
            // cancel(true) also interrupts the task if it happens to be running at that moment.
            future.cancel(true);
        }
    }
}

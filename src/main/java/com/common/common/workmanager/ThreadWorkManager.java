/*
 * Creates the app's executors with thread factories that name each thread as pool-N and report
 * every new thread to a ThreadMonitorCallback. init sets the shared debug flag, the callback and
 * the sampling decision, and each factory reads these statics whenever it makes a thread. Threads
 * made before init are therefore neither logged nor reported. The cached pool is built lazily and
 * shared, while newSingleExecutor builds a new executor on every call.
 */
package com.common.common.workmanager;

import com.common.common.utils.ConvertUtils;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import threadmonitor.ThreadMonitorCallback;

/**
 * The app's thread pools. Each thread they make is logged in debug builds, and, for the share of
 * devices the online sampling rate (0 to 100 percent) picks, reported as a cmwm_thread_info event.
 */
public class ThreadWorkManager {
    private static final String TAG = "COM-ThreadWorkManager";
    private static boolean debug = false;
    private static boolean sampled = false;
    private static ThreadMonitorCallback callback;
    private static ExecutorService cachePool;

    public static synchronized void init(boolean isDebug, String samplingRate, ThreadMonitorCallback monitorCallback) {
        debug = isDebug;
        callback = monitorCallback;
        // The rate is converted to an int, with 0 passed as the default. nextInt(100) gives 0 to
        // 99, so with "30" the device is sampled when the draw is below 30, about 30 devices in
        // 100. "0" never samples and "100" always does, and each call to init draws again.
        sampled = new Random().nextInt(100) < ConvertUtils.ObjectToIntDef(samplingRate, 0);
    }

    private static ThreadFactory factory(final String poolName) {
        // Each factory has its own counter, so numbering starts at 1 in each pool and keeps rising
        // as the cached pool adds threads: cmwm-cache-1, cmwm-cache-2 and so on.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, poolName + "-" + count.incrementAndGet());
                // callback is read once into a local, so the null checks and the calls use the
                // same object even if init replaces it meanwhile.
                ThreadMonitorCallback cb = callback;
                if (cb != null && debug) {
                    cb.printLog(TAG, "new thread " + thread.getName());
                }
                if (cb != null && sampled) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("pool", poolName);
                    map.put("thread", thread.getName());
                    // The counter's value when read: the number of threads this factory has made
                    // so far, this one included.
                    map.put("count", count.get());
                    cb.upload(map);
                }
                return thread;
            }
        };
    }

    /**
     * synchronized so that two first callers cannot each create a cached pool.
     */
    public static synchronized ExecutorService getCacheThreadPoolExecutor() {
        if (cachePool == null) {
            cachePool = Executors.newCachedThreadPool(factory("cmwm-cache"));
        }
        return cachePool;
    }

    public static void runOnThreadPool(Runnable task) {
        getCacheThreadPoolExecutor().execute(task);
    }

    /**
     * A new single-thread scheduled executor whose thread carries the given name.
     */
    public static ScheduledExecutorService newSingleExecutor(String name) {
        // Each call gets a fresh factory and counter, so the single thread is always named name-1;
        // nothing here keeps the executor or shuts it down.
        return Executors.newSingleThreadScheduledExecutor(factory(name));
    }
}

/*
 * A lazily created singleton that offers three ways to run work: a bounded thread pool, a delay on
 * its own HandlerThread that then hands the task to that pool, and posting to the main looper.
 */
package com.garralia.chromer.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private ThreadPoolExecutor executor;

    private Handler mainHandler;
    private Handler workerHandler;

    private HandlerThread handlerThread;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile ThreadPoolManager instance;


    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;

    }

    private ThreadPoolManager() {
        // Tasks beyond 2 running threads queue first, and extra threads up to 10 start only when
        // all 50 queue slots are full. So 2 + 50 + 8 = 60 tasks fit, and the 61st is rejected and
        // only logged.
        executor = new ThreadPoolExecutor(2, 10, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(50));

        handlerThread = new HandlerThread("DXThreadPool");

        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());
    }


    public synchronized void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void executeDelayed(final Runnable runnable, long delayMillis) {
        workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(runnable);
            }
        }, delayMillis);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

/*
 * Runnable loop that drains the shared UploadTaskQueue into a fixed pool of five worker threads
 * and polls once a second while the queue is empty. The paused flag makes the loop wait on this
 * object's monitor instead. An interrupt during either the sleep or the wait ends the loop and
 * shuts the pool down.
 */
package com.mivaro.mobile.photo.upload;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 控制上传
 */
public final class UploadManagerThread implements Runnable {

    private boolean stopped = false;
    private boolean paused = false;
    // 任务队列
    private UploadTaskQueue queue = UploadTaskQueue.getInstance();
    // 线程池
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    @Override
    public final void run() {
        while (!stopped) {
            // Holding the monitor is required for wait(); it is also held during the one-second
            // sleep, so other threads synchronizing on this object block for that time.
            synchronized (this) {
                if (!paused) {
                    UploadTask task = queue.dequeue();
                    if (task != null) {
                        executor.execute(task);
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            Log.e("debug", "InterruptedException");
                            stopped = true;
                        }
                    }
                } else {
                    try {
                        wait();
                    } catch (InterruptedException e2) {
                        Log.e("debug", "InterruptedException error: UploadTaskManagerThread pause");
                        stopped = true;
                    }
                }
            }
        }
        // 如果中断，则停止线程池服务
        if (stopped) {
            // shutdown accepts no new tasks but lets running and already submitted ones complete.
            executor.shutdown();
        }
    }
}

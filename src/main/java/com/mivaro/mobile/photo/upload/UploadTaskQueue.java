/*
 * Process-wide FIFO of pending UploadTasks, created lazily by the synchronized getInstance.
 * enqueue replaces a waiting task that has the same upload id, so resubmitting a file moves it to
 * the back instead of adding a duplicate. dequeue hands tasks to UploadManagerThread in arrival
 * order. Both methods lock on the tasks list.
 */
package com.mivaro.mobile.photo.upload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 上传队列
 */
public final class UploadTaskQueue {

    private static UploadTaskQueue instance = null;

    private LinkedList tasks = new LinkedList();

    private Set taskSet = new HashSet();

    private Map taskMap = new HashMap();

    private List taskList = new ArrayList();

    private UploadTaskQueue() {
    }

    public static synchronized UploadTaskQueue getInstance() {
        if (instance == null) {
            instance = new UploadTaskQueue();
        }
        return instance;
    }

    public final void enqueue(UploadTask task) {
        synchronized (tasks) {
            // taskMap holds the latest task for each upload id, and the older task is removed from
            // tasks and taskList by identity before the new one is appended. Entries stay in
            // taskMap after dequeue, so for an already dequeued task this removal finds nothing in
            // tasks.
            if (null != taskMap.get(task.getUploadUid())) {
                tasks.remove(taskMap.get(task.getUploadUid()));
                taskList.remove(taskMap.get(task.getUploadUid()));
                taskMap.remove(task.getUploadUid());
            }
            tasks.addLast(task);
            taskList.add(task);
            taskMap.put(task.getUploadUid(), task);
        }
    }

    public final UploadTask dequeue() {
        synchronized (tasks) {
            UploadTask task = null;
            if (tasks.size() > 0) {
                task = (UploadTask) tasks.removeFirst();
            }
            return task;
        }
    }

    /**
     * Returns the live list, not a copy; enqueue and dequeue change it while holding its lock.
     */
    public final List getTasks() {
        return tasks;
    }

}

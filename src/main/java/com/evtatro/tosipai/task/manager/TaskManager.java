/*
 * Keeps one process-wide, in-memory map of tasks keyed by their id. Callers get the shared object
 * through getInstance, then add, check or remove tasks on it. The map is created lazily by
 * getTasks, which every other method goes through, so it is never read as null. Adding a task
 * never replaces an existing entry with the same id.
 */
package com.evtatro.tosipai.task.manager;

import android.text.TextUtils;

import com.evtatro.tosipai.task.bean.TaskBase;

import java.util.HashMap;

public class TaskManager {
    public HashMap<String, TaskBase> tasks = null;
    private static TaskManager instance;
    public static Object lock = new Object();

    /**
     * The instance is created once, on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public HashMap<String, TaskBase> getTasks() {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        return tasks;
    }

    public boolean hasTask(String taskId) {
        // A null or empty id reports false without touching the map.
        return !TextUtils.isEmpty(taskId) && getTasks().containsKey(taskId);
    }

    public void removeTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (getTasks().containsKey(taskId)) {
            getTasks().remove(taskId);
        }
    }

    public void addTask(TaskBase t) {
        if (t == null) return;
        // A task whose id is already present is ignored, so the first task added under an id
        // stays; a null id is accepted, because HashMap allows a null key.
        if (getTasks().containsKey(t.taskId)) {
            return;
        }
        getTasks().put(t.taskId, t);
    }

}

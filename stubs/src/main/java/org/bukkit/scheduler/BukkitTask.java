// Stand-in for Bukkit's BukkitTask: a task of the stand-in scheduler.
package org.bukkit.scheduler;

public class BukkitTask {

    private final int taskId;
    final Runnable runnable;
    final long period;
    long nextTick;
    private boolean cancelled;

    BukkitTask(int taskId, Runnable runnable, long nextTick, long period) {
        this.taskId = taskId;
        this.runnable = runnable;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * The task does not run again; cancelling twice is harmless.
     */
    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

// Stand-in for Bukkit's BukkitRunnable: a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        this.task = plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
        return task;
    }

    public void cancel() {
        task.cancel();
    }
}

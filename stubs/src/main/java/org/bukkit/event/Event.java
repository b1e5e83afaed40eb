// Stand-in for Bukkit's Event: what the plug-in manager hands to the listeners. Every event of the
// stand-in server can be cancelled; the server leaves out the effect of a cancelled one.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}

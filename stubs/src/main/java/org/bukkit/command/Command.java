// Stand-in for Bukkit's Command: a command as plugin.yml declares it.
package org.bukkit.command;

public class Command {

    private final String description;
    private final String usage;
    private final String permission;

    protected Command(String description, String usage, String permission) {
        this.description = description == null ? "" : description;
        // Without a usage, Bukkit uses "/" and the command's name instead.
        this.usage = usage == null ? "/<command>" : usage;
        this.permission = permission;
    }

    public String getDescription() {
        return description;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }
}

// Stand-in for the 1.12.2 server API (see README.md).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}

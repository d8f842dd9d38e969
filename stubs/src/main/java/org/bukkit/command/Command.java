// Stand-in for the 1.12.2 server API (see README.md): a command that executors are handed.
package org.bukkit.command;

public abstract class Command {
}

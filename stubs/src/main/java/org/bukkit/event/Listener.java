// Stand-in for the 1.12.2 server API (see README.md).
package org.bukkit.event;

public interface Listener {
}

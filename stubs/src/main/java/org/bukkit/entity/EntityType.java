// Stand-in for the 1.12.2 server API (see README.md): the entities the plugin spawns.
package org.bukkit.entity;

public enum EntityType {
    FIREWORK
}

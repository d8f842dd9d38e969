// Stand-in for the 1.12.2 server API (see README.md): the sounds the plugin plays.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMEN_TELEPORT
}

// Stand-in for the 1.12.2 server API (see README.md): the server's one world, which only reports what is spawned in it.
package org.bukkit;

import org.bukkit.entity.EntityType;

public class World {
    private final Server server;

    World(Server server) {
        this.server = server;
    }

    public void spawnEntity(Location location, EntityType type) {
        server.print("spawn " + type + " at " + location);
    }
}

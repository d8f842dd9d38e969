// Stand-in for the 1.12.2 server API (see README.md): a player on the stand-in server, whose messages, moves and
// sounds are printed on the server's output.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final UUID id;
    private final Spigot spigot = new Spigot();
    private Location location;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        // As an offline-mode server makes it, so the same name has the same id in every run.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Player target) {
        teleport(target.getLocation());
    }

    public void teleport(Location destination) {
        location = destination;
        server.print("teleport " + name + " to " + destination);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.print("sound " + sound + " for " + name + " at " + at);
    }

    @Override
    public void sendMessage(String message) {
        server.print("to " + name + ": " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(this, permission);
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        /** Prints the components as one chat line: each one's text, click command and hover text. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder("to " + name + ":");
            for (BaseComponent component : components) {
                line.append(" [").append(component.toPlainText()).append(']');
                if (component.getClickEvent() != null) {
                    line.append(" click ").append(component.getClickEvent().getValue());
                }
                if (component.getHoverEvent() != null) {
                    line.append(" hover ").append(BaseComponent.toPlainText(component.getHoverEvent().getValue()));
                }
            }
            server.print(line.toString());
        }
    }
}

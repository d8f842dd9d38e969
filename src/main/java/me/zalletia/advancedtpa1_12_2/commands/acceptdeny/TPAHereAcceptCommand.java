/*
 * Answers a pending tpahere request by moving the accepting player to the requester, either at
 * once or after the configured tp-delay on the server scheduler. The shared tpahere map is looked
 * up by the accepter's UUID and yields the requester's UUID. Messages are read from the plugin
 * config and translated from & colour codes.
 */
package me.zalletia.advancedtpa1_12_2.commands.acceptdeny;

import static me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2.shared;
import static me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2.tpahere;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Handles tpahereaccept. Its tpahere map is keyed like the tpa map of tpaccept, but here the
 * accepting player is moved to the requester.
 */
public class TPAHereAcceptCommand implements CommandExecutor {

public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
Player p = (Player) sender;
if(label.equalsIgnoreCase("tpahereaccept")) {
String noRequests = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("error-messages.no-requests"));
// The requester must be online now; otherwise the no-requests message is sent and the entry stays.
if(tpahere.containsKey(p.getUniqueId()) && Bukkit.getPlayer(tpahere.get(p.getUniqueId())) != null) {
String acceptedTPA = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpahere-messages.accepted-tpahere").replace("%target%", p.getName()));
Location l = p.getLocation();
if(shared.getConfig().getBoolean("tp-delay.enabled")) {
int delay = shared.getConfig().getInt("tp-delay.delay");
// Seconds become ticks at 20 per second, so a delay of 5 becomes 100 ticks.
int actualDelay = delay * 20;
String stringDelay = Integer.toString(delay);
String playerAccepted = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpahere-messages.player-accepted-tpahere").replace("%target%", p.getName()).replace("%time%", stringDelay));
p.sendMessage(acceptedTPA);
Bukkit.getPlayer(tpahere.get(p.getUniqueId())).sendMessage(playerAccepted);
// Taken at accept time, so after the delay the accepter lands where the requester stood then, even
// if the requester has moved since.
Location destination = Bukkit.getPlayer(tpahere.get(p.getUniqueId())).getLocation();
BukkitScheduler timer = Bukkit.getServer().getScheduler();
// Removed now, so a repeated accept finds no request. The sound and firework need the requester taken
// here, and are left out if they have left by then.
UUID requester = tpahere.remove(p.getUniqueId());
timer.scheduleSyncDelayedTask(shared, () -> {
// Runs before the online check, so the accepter still moves when the requester has gone; only the
// sound and firework are skipped.
p.teleport(destination);
if(Bukkit.getPlayer(requester) == null) return;
// l is the accepter's position at accept time, their starting point, not where they arrive.
Bukkit.getPlayer(requester).playSound(l, Sound.ENTITY_ENDERMEN_TELEPORT, 10f, 0.5f);
Bukkit.getPlayer(requester).getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
}, actualDelay);
}else {
// Read while the entry is still present. Removal comes last because each later call looks the
// requester up through the map.
Location destination = Bukkit.getPlayer(tpahere.get(p.getUniqueId())).getLocation();
String playerAccepted = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpahere-messages.accepted-tpahere").replace("%target%", p.getName()));
p.sendMessage(acceptedTPA);
Bukkit.getPlayer(tpahere.get(p.getUniqueId())).sendMessage(playerAccepted);
p.teleport(destination);
Bukkit.getPlayer(tpahere.get(p.getUniqueId())).playSound(l, Sound.ENTITY_ENDERMEN_TELEPORT, 10f, 0.5f);
// p.getLocation() is read after the teleport, so the firework appears at the arrival point.
Bukkit.getPlayer(tpahere.get(p.getUniqueId())).getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
tpahere.remove(p.getUniqueId());
}
}else {
sender.sendMessage(noRequests);
}
}
return true;
}

}

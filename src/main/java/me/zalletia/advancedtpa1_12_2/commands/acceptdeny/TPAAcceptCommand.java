/*
 * Handles the tpaccept command by moving the requester to the player who accepts. A request is an
 * entry in the shared tpa map, keyed by the accepting player's UUID, and its value is the
 * requester's UUID. Messages come from the shared plugin's config with & colour codes. The move
 * happens at once, or later on the server scheduler when tp-delay is enabled.
 */
package me.zalletia.advancedtpa1_12_2.commands.acceptdeny;

import static me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2.shared;
import static me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2.tpa;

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
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitScheduler;

public class TPAAcceptCommand implements CommandExecutor, Listener {

/**
 * Any label other than tpaccept falls through to return true, so the sender gets no reply and
 * Bukkit shows no usage text.
 */
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
Player p = (Player) sender;
if(label.equalsIgnoreCase("tpaccept")) {
String noRequests = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("error-messages.no-requests"));
// A request counts only while the requester is online. An entry whose requester went offline stays
// in the map, and the accepter is told there are no requests.
if(tpa.containsKey(p.getUniqueId()) && Bukkit.getPlayer(tpa.get(p.getUniqueId())) != null) {
String acceptedTPA = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpa-messages.accepted-tpa").replace("%target%", p.getName()));
// Taken at accept time, so the sound later plays where the accepter stood then, even if they move
// before the delay ends.
Location l = p.getLocation();
if(shared.getConfig().getBoolean("tp-delay.enabled")) {
int delay = shared.getConfig().getInt("tp-delay.delay");
// The config gives seconds and the scheduler takes ticks at 20 per second, so a delay of 3 becomes
// 60 ticks.
int actualDelay = delay * 20;
String stringDelay = Integer.toString(delay);
String playerAccepted = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpa-messages.player-accepted-tpa").replace("%target%", p.getName()).replace("%time%", stringDelay));
p.sendMessage(acceptedTPA);
Bukkit.getPlayer(tpa.get(p.getUniqueId())).sendMessage(playerAccepted);
BukkitScheduler timer = Bukkit.getServer().getScheduler();
// The entry is removed now, so a repeated accept finds no request, and the task moves the requester
// taken here unless they have left by then.
UUID requester = tpa.remove(p.getUniqueId());
timer.scheduleSyncDelayedTask(shared, () -> {
if(Bukkit.getPlayer(requester) == null) return;
// teleport(p) aims at the accepter's position when the task runs, not at the captured l.
Bukkit.getPlayer(requester).teleport(p);
Bukkit.getPlayer(requester).playSound(l, Sound.ENTITY_ENDERMEN_TELEPORT, 10f, 0.5f);
Bukkit.getPlayer(requester).getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
}, actualDelay);
}else {
String playerAccepted = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpa-messages.accepted-tpa").replace("%target%", p.getName()));
p.sendMessage(acceptedTPA);
Bukkit.getPlayer(tpa.get(p.getUniqueId())).sendMessage(playerAccepted);
// Each step looks the requester up again through the map, so the entry must stay until these calls
// finish and is removed last.
Bukkit.getPlayer(tpa.get(p.getUniqueId())).teleport(p);
Bukkit.getPlayer(tpa.get(p.getUniqueId())).playSound(l, Sound.ENTITY_ENDERMEN_TELEPORT, 10f, 0.5f);
Bukkit.getPlayer(tpa.get(p.getUniqueId())).getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
tpa.remove(p.getUniqueId());
}
}else {
sender.sendMessage(noRequests);
}
}
return true;
}

}

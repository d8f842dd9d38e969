/*
 * Handles tpdeny. If the sender has a pending tpa request whose requester is online, both players
 * get their configured denial messages and the entry leaves the shared tpa map; otherwise the
 * sender gets the no-requests message.
 */
package me.zalletia.advancedtpa1_12_2.commands.acceptdeny;

import static me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2.shared;
import static me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2.tpa;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPADenyCommand implements CommandExecutor {

public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
Player p = (Player) sender;
String noRequests = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("error-messages.no-requests"));
if(label.equalsIgnoreCase("tpdeny")) {
// An entry whose requester is offline counts as no request and is left in the map untouched.
if(tpa.containsKey(p.getUniqueId()) && Bukkit.getPlayer(tpa.get(p.getUniqueId())) != null) {
String deniedTPA = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpa-messages.denied-tpa"));
String playerDenied = ChatColor.translateAlternateColorCodes('&', shared.getConfig().getString("tpa-messages.player-denied-tpa").replace("%target%", p.getName()));
p.sendMessage(deniedTPA);
Bukkit.getPlayer(tpa.get(p.getUniqueId())).sendMessage(playerDenied);
tpa.remove(p.getUniqueId());
return true;
}else {
p.sendMessage(noRequests);
}
}
return true;
}

}

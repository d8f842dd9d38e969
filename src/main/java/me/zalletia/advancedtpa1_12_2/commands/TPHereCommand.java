/*
 * Pulls a named online player to the sender at once, the reverse of /tp. It uses the same
 * permissions.tp node and the same usage, offline and self-target messages, differing only in the
 * success text.
 */
package me.zalletia.advancedtpa1_12_2.commands;

import me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPHereCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player p = (Player) sender;
        String tpPermission = AdvancedTPA1_12_2.shared.getConfig().getString("permissions.tp");
        String usage = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.usage"));
        String playerOffline = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.player-offline"));

        if (p.hasPermission(tpPermission)) {
            if (args.length == 0) {
                p.sendMessage(usage);
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target != null) {
                // %player% becomes the target's name. Only the sender is told; the player being
                // moved gets no message here.
                String teleportedToSender = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tp-messages.teleported-to-sender").replace("%player%", target.getName()));
                if (target == sender) {
                    String tpToSelf = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.tp-to-self"));
                    p.sendMessage(tpToSelf);
                    return true;
                }
                // The target is the one moved, to p's current location, which reverses the
                // direction used in TPCommand.
                target.teleport(p);
                p.sendMessage(teleportedToSender);
                return true;
            } else {
                p.sendMessage(playerOffline);
            }
            return true;
        } else {
            p.sendMessage(AdvancedTPA1_12_2.shared.getNoPermission());
            return true;
        }
    }
}

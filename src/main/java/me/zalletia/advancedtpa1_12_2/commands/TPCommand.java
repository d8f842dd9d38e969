/*
 * Teleports the sender straight to a named online player, with no request step, for senders that
 * hold the permissions.tp node. It replies with the usage, offline, self-target or success
 * message.
 */
package me.zalletia.advancedtpa1_12_2.commands;

import me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player p = (Player) sender;
        String tpPermission = AdvancedTPA1_12_2.shared.getConfig().getString("permissions.tp");
        String usage = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.usage"));
        String playerOffline = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.player-offline"));

        // Permission is checked first, so a sender without it sees only the no-permission message,
        // whatever the arguments.
        if (p.hasPermission(tpPermission)) {
            if (args.length == 0) {
                p.sendMessage(usage);
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);

            if (target != null) {
                // The success text is built before the self check, with %player% replaced by the
                // target's name.
                String teleportedToPlayer = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tp-messages.teleported-to-target").replace("%player%", target.getName()));
                if (target == sender) {
                    String tpToSelf = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.tp-to-self"));
                    p.sendMessage(tpToSelf);
                    return true;
                }
                // Moves p to the target's current location; the target is not told.
                p.teleport(target);
                p.sendMessage(teleportedToPlayer);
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

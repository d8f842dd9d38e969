/*
 * Flips whether the sender is in the shared tpToggled list, which TPACommand consults to refuse
 * incoming /tpa requests. The list lives in memory and is saved to the data file only when the
 * plugin disables.
 */
package me.zalletia.advancedtpa1_12_2.commands;

import me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPToggleCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = (Player) sender;
        String tpToggledPermission = AdvancedTPA1_12_2.shared.getConfig().getString("permissions.toggle");
        // The tp-enabled text is sent when the player is removed from the list, and tp-disabled
        // when they are added.
        String tpToggleDisabled = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tptoggled-messages.tp-enabled"));
        String tpToggleEnabled = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tptoggled-messages.tp-disabled"));

        if (player.hasPermission(tpToggledPermission)) {
            // contains scans the list. This command adds a UUID only when it is absent, so it
            // never adds a duplicate.
            if (AdvancedTPA1_12_2.tpToggled.contains(player.getUniqueId())) {
                // The UUID overload of remove is used, which removes the first matching entry
                // rather than an index.
                AdvancedTPA1_12_2.tpToggled.remove(player.getUniqueId());
                player.sendMessage(tpToggleDisabled);
                return true;
            } else {
                AdvancedTPA1_12_2.tpToggled.add(player.getUniqueId());
                player.sendMessage(tpToggleEnabled);
                return true;
            }
        } else {
            player.sendMessage(AdvancedTPA1_12_2.shared.getNoPermission());
            return true;
        }
    }
}

/*
 * Handles /tpahere in the same way as /tpa, but writes to the separate tpahere map, and its
 * buttons run /tpahereaccept and /tpaheredeny. Its only checks are permission, the argument count
 * and whether the target is online.
 */
package me.zalletia.advancedtpa1_12_2.commands;

import me.zalletia.advancedtpa1_12_2.AdvancedTPA1_12_2;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPAHereCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player p = (Player) sender;
        // Uses the same permissions.tpa node as /tpa rather than a node of its own.
        String tpaPermission = AdvancedTPA1_12_2.shared.getConfig().getString("permissions.tpa");
        String usage = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.usage"));
        String playerOffline = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.player-offline"));

        if (label.equalsIgnoreCase("tpahere")) {
            if (!p.hasPermission(tpaPermission)) {
                p.sendMessage(AdvancedTPA1_12_2.shared.getNoPermission());
                return true;
            }
            // Requires exactly one argument. /tpahere with two names gets the usage message,
            // whereas /tpa ignores any extra arguments.
            if (args.length != 1) {
                p.sendMessage(usage);
                return true;
            }

            Player target = Bukkit.getPlayer(args[0]);

            if (target != null) {
                // Sent and received texts come from tpahere-messages. The button labels and hover
                // texts are shared with /tpa through misc-messages.
                String sentTPA = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tpahere-messages.sent-tpahere").replace("%target%", target.getName()));
                String receivedTPA = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tpahere-messages.received-tpahere").replace("%sender%", p.getName()));
                String tpaAccept = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.accept"));
                String tpaDeny = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.deny"));
                String hoverAccept = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.hover-accept"));
                String hoverDeny = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.hover-deny"));

                // A newer /tpahere to the same target replaces the earlier requester; any entry
                // for that target in tpa is left untouched.
                AdvancedTPA1_12_2.tpahere.put(target.getUniqueId(), p.getUniqueId());
                p.sendMessage(sentTPA);

                TextComponent TPAAccept = new TextComponent(tpaAccept);
                TPAAccept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpahereaccept"));
                TPAAccept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverAccept).create()));
                TextComponent TPADeny = new TextComponent(tpaDeny);
                TPADeny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaheredeny"));
                TPADeny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverDeny).create()));

                target.sendMessage(receivedTPA);
                target.spigot().sendMessage(new BaseComponent[]{TPAAccept, TPADeny});
                return true;
            } else {
                p.sendMessage(playerOffline);
            }
        }
        return true;
    }
}

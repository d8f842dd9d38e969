/*
 * Handles /tpa by checking permission and the argument, then resolving the named online player. It
 * refuses self-targets and targets in the toggle list. It then records the request in the shared
 * tpa map and sends the target a line of clickable accept and deny buttons. Clicking a button
 * makes the target run /tpaccept or /tpdeny.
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

public class TPACommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The cast has no check, so the command expects a player as sender.
        Player p = (Player) sender;
        // All config strings are read on every call, so a /tpreload takes effect on the next /tpa.
        String tpaPermission = AdvancedTPA1_12_2.shared.getConfig().getString("permissions.tpa");
        String usage = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.usage"));
        String playerOffline = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.player-offline"));
        String playerTpToggled = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tptoggled-messages.player-toggled"));

        // Compares the typed label rather than the command name; any other label falls through and
        // returns true without a message.
        if (label.equalsIgnoreCase("tpa")) {
            if (!p.hasPermission(tpaPermission)) {
                p.sendMessage(AdvancedTPA1_12_2.shared.getNoPermission());
                return true;
            }
            if (args.length == 0) {
                p.sendMessage(usage);
                return true;
            }

            // Bukkit.getPlayer matches online players by name and also accepts a unique prefix, so
            // "Ste" can resolve to an online "Steve". It returns null when no one matches, which
            // leads to the offline message.
            Player target = Bukkit.getPlayer(args[0]);
            if (target != null) {
                // The reference comparison works because each online player is represented by a
                // single Player object.
                if (target == sender) {
                    String tpToSelf = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("error-messages.tp-to-self"));
                    p.sendMessage(tpToSelf);
                    return true;
                }

                // A target who turned requests off with /tptoggle gets nothing, and the map is
                // left unchanged.
                if (AdvancedTPA1_12_2.tpToggled.contains(target.getUniqueId())) {
                    p.sendMessage(playerTpToggled);
                    return true;
                }

                String sentTPA = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tpa-messages.sent-tpa").replace("%target%", target.getName()));
                String receivedTPA = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("tpa-messages.received-tpa").replace("%sender%", p.getName()));
                String tpaAccept = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.accept"));
                String tpaDeny = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.deny"));
                String hoverAccept = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.hover-accept"));
                String hoverDeny = ChatColor.translateAlternateColorCodes('&', AdvancedTPA1_12_2.shared.getConfig().getString("misc-messages.hover-deny"));

                // The map is keyed by target, so a second /tpa to the same target, from anyone,
                // replaces the earlier requester. The entry is written before any message is sent.
                AdvancedTPA1_12_2.tpa.put(target.getUniqueId(), p.getUniqueId());
                p.sendMessage(sentTPA);

                TextComponent TPAAccept = new TextComponent(tpaAccept);
                TPAAccept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaccept"));
                TPAAccept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverAccept).create()));
                TextComponent TPADeny = new TextComponent(tpaDeny);
                TPADeny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpdeny"));
                TPADeny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverDeny).create()));

                target.sendMessage(receivedTPA);
                // Both components go out as one chat line, joined with no separator beyond what
                // the configured texts contain. Hovering shows the hover text.
                target.spigot().sendMessage(new BaseComponent[]{TPAAccept, TPADeny});
                return true;
            } else {
                p.sendMessage(playerOffline);
            }
        }
        return true;
    }
}

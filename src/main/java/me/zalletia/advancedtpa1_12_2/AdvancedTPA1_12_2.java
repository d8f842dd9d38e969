/*
 * Bukkit plugin entry point that connects nine teleport commands to their executors and handles
 * /tpreload itself. It also holds the shared state the command classes use: the pending request
 * maps and the list of players who refuse /tpa requests. That list is read from
 * data/playerdata.yml as UUID strings in onEnable and written back in onDisable, so changes made
 * while the server runs are stored only at shutdown. Command classes reach the config and this
 * state through the static shared reference. That reference is set at the start of onEnable, so
 * they depend on enabling having run first.
 */
package me.zalletia.advancedtpa1_12_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.zalletia.advancedtpa1_12_2.commands.TPACommand;
import me.zalletia.advancedtpa1_12_2.commands.TPAHereCommand;
import me.zalletia.advancedtpa1_12_2.commands.TPCommand;
import me.zalletia.advancedtpa1_12_2.commands.TPHereCommand;
import me.zalletia.advancedtpa1_12_2.commands.TPToggleCommand;
import me.zalletia.advancedtpa1_12_2.commands.acceptdeny.TPAAcceptCommand;
import me.zalletia.advancedtpa1_12_2.commands.acceptdeny.TPADenyCommand;
import me.zalletia.advancedtpa1_12_2.commands.acceptdeny.TPAHereAcceptCommand;
import me.zalletia.advancedtpa1_12_2.commands.acceptdeny.TPAHereDenyCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class AdvancedTPA1_12_2 extends JavaPlugin implements CommandExecutor, Listener {

    /**
     * Assigned at the start of onEnable and null before then.
     */
    public static AdvancedTPA1_12_2 shared;
    /**
     * Pending /tpa requests keyed by the target's UUID, with the requester's UUID as the value. A
     * target therefore holds at most one pending request, and a newer one overwrites it.
     */
    public static HashMap<UUID, UUID> tpa = new HashMap<>();
    /**
     * Has the same shape as tpa but holds /tpahere requests, so the two kinds of request never
     * replace each other.
     */
    public static HashMap<UUID, UUID> tpahere = new HashMap<>();
    /**
     * UUIDs of players who refuse /tpa requests; TPACommand checks it before sending one. It is
     * created empty in onEnable and then filled from the data file.
     */
    public static List<UUID> tpToggled;
    private File playerData;
    private FileConfiguration playerDataCfg;
    /**
     * Resolved once, when the plugin object is constructed, with '&' colour codes translated. The
     * other messages are re-read from the config on every command.
     */
    public String noPermission = ChatColor.translateAlternateColorCodes('&', getConfig().getString("error-messages.no-permission"));
    @Override
    public void onEnable() {
        shared = this;
        // Plugin startup logic
        getConfig().options().copyDefaults(true);
        // Writes the bundled config.yml to the data folder only if none exists there yet.
        saveDefaultConfig();
        playerData = new File(getDataFolder(), "/data/playerdata.yml");
        // A missing file loads as an empty configuration, so on first start getStringList returns
        // an empty list and no one is toggled.
        playerDataCfg = YamlConfiguration.loadConfiguration(playerData);
        tpToggled = new ArrayList<>();


        // Each entry must be a UUID string in the form onDisable writes. UUID.fromString throws
        // IllegalArgumentException on a malformed entry, which aborts onEnable.
        for (String s : playerDataCfg.getStringList("data")) {
            tpToggled.add(UUID.fromString(s));
        }
        new Metrics(this);

        // The plugin acts as both the listener and its owner, which registers onJoinEvent.
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getLogger().info("\n" +
                "  ___      _                               _ ___________  ___  \n" +
                " / _ \\    | |                             | |_   _| ___ \\/ _ \\ \n" +
                "/ /_\\ \\ __| |_   ____ _ _ __   ___ ___  __| | | | | |_/ / /_\\ \\\n" +
                "|  _  |/ _` \\ \\ / / _` | '_ \\ / __/ _ \\/ _` | | | |  __/|  _  |\n" +
                "| | | | (_| |\\ V / (_| | | | | (_|  __/ (_| | | | | |   | | | |\n" +
                "\\_| |_/\\__,_| \\_/ \\__,_|_| |_|\\___\\___|\\__,_| \\_/ \\_|   \\_| |_/\n" +
                "                                                               \n" +
                "                                                               \n" +
                " _____            _     _          _                           \n" +
                "|  ___|          | |   | |        | |                          \n" +
                "| |__ _ __   __ _| |__ | | ___  __| |                          \n" +
                "|  __| '_ \\ / _` | '_ \\| |/ _ \\/ _` |                          \n" +
                "| |__| | | | (_| | |_) | |  __/ (_| |                          \n" +
                "\\____/_| |_|\\__,_|_.__/|_|\\___|\\__,_|                         ");


        //**********************
        //*****TP COMMANDS******
        //**********************

        getCommand("tpa").setExecutor(new TPACommand());
        // The accept and deny labels bound here must match the commands that TPACommand and
        // TPAHereCommand put on their clickable chat buttons.
        getCommand("tpaccept").setExecutor(new TPAAcceptCommand());
        getCommand("tpdeny").setExecutor(new TPADenyCommand());

        getCommand("tpahere").setExecutor(new TPAHereCommand());
        getCommand("tpahereaccept").setExecutor(new TPAHereAcceptCommand());
        getCommand("tpaheredeny").setExecutor(new TPAHereDenyCommand());

        getCommand("tptoggle").setExecutor(new TPToggleCommand());
        getCommand("tp").setExecutor(new TPCommand());
        getCommand("tphere").setExecutor(new TPHereCommand());
    }

    @Override
    public void onDisable() {
        getServer().getLogger().info("\n" +
                "  ___      _                               _ ___________  ___  \n" +
                " / _ \\    | |                             | |_   _| ___ \\/ _ \\ \n" +
                "/ /_\\ \\ __| |_   ____ _ _ __   ___ ___  __| | | | | |_/ / /_\\ \\\n" +
                "|  _  |/ _` \\ \\ / / _` | '_ \\ / __/ _ \\/ _` | | | |  __/|  _  |\n" +
                "| | | | (_| |\\ V / (_| | | | | (_|  __/ (_| | | | | |   | | | |\n" +
                "\\_| |_/\\__,_| \\_/ \\__,_|_| |_|\\___\\___|\\__,_| \\_/ \\_|   \\_| |_/\n" +
                "                                                               \n" +
                "                                                               \n" +
                "______ _           _     _          _                          \n" +
                "|  _  (_)         | |   | |        | |                         \n" +
                "| | | |_ ___  __ _| |__ | | ___  __| |                         \n" +
                "| | | | / __|/ _` | '_ \\| |/ _ \\/ _` |                         \n" +
                "| |/ /| \\__ \\ (_| | |_) | |  __/ (_| |                         \n" +
                "|___/ |_|___/\\__,_|_.__/|_|\\___|\\__,_|                         ");

        // Converts the toggle list back to UUID strings under the "data" key, the format onEnable
        // parses. Any failure while saving is printed and swallowed, so disabling continues.
        try {
            List<String> stringList = new ArrayList<>();
            for (UUID u : getTpToggled()){
                stringList.add(u.toString());
            }
            //Saves data
            playerDataCfg.set("data", stringList);
            playerDataCfg.save(playerData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No executor is set for tpreload in onEnable, so Bukkit sends that command to the plugin's
     * own onCommand. The check uses the label as typed (any case). Every path returns true, so
     * Bukkit never shows its usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Both values are read before the reload, so the permission and the confirmation text come
        // from the old config.
        String reloadPermission = getConfig().getString("permissions.reload");
        String configReloaded = ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-messages.reload"));
        if(label.equalsIgnoreCase("tpreload")) {
            if (sender.hasPermission(reloadPermission)) {
                // Executors read the config on every call, so they see the reloaded values at
                // once. noPermission keeps the value captured at construction.
                reloadConfig();
                sender.sendMessage(configReloaded);
            } else {
                sender.sendMessage(getNoPermission());
            }
        }
        return true;
    }

    public List<UUID> getTpToggled() {
        return tpToggled;
    }

    public String getNoPermission() {
        return noPermission;
    }

    /**
     * Sends a red notice only to a player whose name matches the fixed string, ignoring case; all
     * other joins are left alone.
     */
    @EventHandler
    public void onJoinEvent(PlayerJoinEvent event) {
        if (event.getPlayer().getName().equalsIgnoreCase("ExampleDev")) {
            event.getPlayer().sendMessage(ChatColor.RED + "This Server uses AdvancedTPA");
        }
    }
}

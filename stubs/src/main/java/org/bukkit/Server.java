// Stand-in for the 1.12.2 server (see README.md): it loads the plugin that plugin.yml on the classpath names, keeps
// the players of its one world, runs their commands and the scheduler, and prints what the plugin does, a line each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final long TICK_NANOS = TimeUnit.SECONDS.toNanos(1) / 20;

    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World(this);
    private final Map<String, Player> players = new HashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File pluginFolder;
    private final JavaPlugin plugin;
    /** The console: it has every permission, and what it is sent is printed as "to console: ...". */
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("to console: " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Starts a server in folder: the plugin's data folder is plugins/NAME there, and all output goes to out. */
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        pluginFolder = new File(folder, "plugins/" + description.get("name"));
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((name, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) {
                defaultPermissions.add(name);
            }
        });
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new PluginCommand(plugin));
        }
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Logger getLogger() {
        return logger;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** The online player of that name, in any case, or null. */
    public Player getPlayer(String name) {
        // Only an exact name, in any case, matches here; CraftBukkit's getPlayer also returns the
        // closest online name that starts with the given text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** The plugin's data folder: plugins/NAME under the server's folder. */
    public File getPluginFolder() {
        return pluginFolder;
    }

    /** Operators have every permission; other players those that plugin.yml gives by default. */
    public boolean hasPermission(Player player, String permission) {
        // Operators get every permission here, even one plugin.yml gives to nobody by default; in
        // Bukkit a permission whose default is false is withheld from operators too.
        return operators.contains(player.getName().toLowerCase(Locale.ROOT)) || defaultPermissions.contains(permission);
    }

    public void print(String line) {
        out.println(line);
    }

    /** One console line: "join NAME X Y Z", "quit NAME", "op NAME", "NAME /COMMAND ARGS..." or "/COMMAND ARGS...". */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length == 5 && words[0].equals("join")) {
            Player player = new Player(this, words[1], new Location(world,
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            players.put(words[1].toLowerCase(Locale.ROOT), player);
            print(words[1] + " joined at " + player.getLocation());
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words.length == 2 && words[0].equals("op")) {
            operators.add(words[1].toLowerCase(Locale.ROOT));
            print(words[1] + " is now an operator");
        } else if (words.length == 2 && words[0].equals("quit") && getPlayer(words[1]) != null) {
            players.remove(words[1].toLowerCase(Locale.ROOT));
            print(words[1] + " left");
        } else if (words[0].startsWith("/") || words.length >= 2 && words[1].startsWith("/")) {
            int at = words[0].startsWith("/") ? 0 : 1;
            CommandSender sender = at == 0 ? consoleSender : getPlayer(words[0]);
            PluginCommand command = commands.get(words[at].substring(1).toLowerCase(Locale.ROOT));
            if (sender == null) {
                print(words[0] + " is not online");
            } else if (command == null) {
                sender.sendMessage("Unknown command.");
            } else {
                try {
                    command.execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
                } catch (RuntimeException e) {
                    // As a server does, the sender is told and the server carries on.
                    print("[SEVERE] " + e);
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                }
            }
        } else if (!line.trim().isEmpty()) {
            print("Unknown console input: " + line);
        }
    }

    /**
     * Only onDisable runs; scheduled tasks stay queued, whereas Bukkit cancels a plugin's tasks
     * when it disables the plugin.
     */
    public void stop() {
        plugin.onDisable();
    }

    /** Runs a server in the current folder on the lines of standard input, 20 ticks a second, until they end. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        BlockingQueue<Optional<String>> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    input.add(Optional.of(line));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            input.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime() + TICK_NANOS;
        for (Optional<String> line = input.poll(TICK_NANOS, TimeUnit.NANOSECONDS); line == null || line.isPresent();
             line = input.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS)) {
            if (line == null) {
                server.scheduler.tick();
                nextTick += TICK_NANOS;
            } else {
                server.console(line.get());
            }
        }
        while (server.scheduler.hasTasks()) {
            Thread.sleep(TICK_NANOS / 1_000_000);
            server.scheduler.tick();
        }
        server.stop();
    }
}

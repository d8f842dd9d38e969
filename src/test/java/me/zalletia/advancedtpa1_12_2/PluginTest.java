/*
 * Runs the plugin end to end on a Server built in a fresh temporary folder and checks the exact
 * lines it prints. start() clears the plugin's static request maps, builds the server (which
 * enables the plugin) and joins two players; run() feeds console lines and returns their output
 * with colour codes stripped, and tick() advances the scheduler and returns what that printed.
 * configure() edits config.yml on disk, so it must come before start() for settings read at
 * enable, or before /tpreload for a running plugin. Output lines read "to NAME: ..." for messages,
 * and "teleport", "sound" and "spawn" for moves and effects.
 */
package me.zalletia.advancedtpa1_12_2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job runs on the stand-in server as the console drives it: the plugin is loaded and enabled, players join and
 * type commands, and what they are sent and where they move is read from the server's output.
 */
class PluginTest {
    /**
     * Printed after the requester lands on the target, who joins at 100 64 100 in start();
     * coordinates are printed as doubles, so 100 shows as 100.0.
     */
    private static final String TELEPORT_SOUND_AND_FIREWORK = "sound ENTITY_ENDERMEN_TELEPORT for Alice at 100.0 64.0 100.0\n"
            + "spawn FIREWORK at 100.0 64.0 100.0\n";

    /**
     * JUnit gives each test a new empty folder, so a config.yml or playerdata.yml written by one
     * test never reaches another.
     */
    @TempDir
    Path folder;
    /**
     * Both run() and tick() reset this first, so each returns only the lines printed during its
     * own call.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    /** Starts the server with Alice at 0 64 0 and Bob at 100 64 100 online. */
    private void start() throws ReflectiveOperationException {
        // The request maps are static, so they would keep another test's requests; a new server starts with none.
        AdvancedTPA1_12_2.tpa.clear();
        AdvancedTPA1_12_2.tpahere.clear();
        // The constructor already loads and enables the plugin, so anything configure() wrote must
        // be on disk before this line.
        server = new Server(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        run("join Alice 0 64 0", "join Bob 100 64 100");
    }

    /** Runs console lines and returns what they printed, without colour codes. */
    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.console(line);
        }
        return output.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
    }

    /**
     * Each tick() call on the scheduler is one game tick; the delay tests find the move on the
     * 60th tick, which at 20 ticks a second matches the "3 seconds" in the message.
     */
    private String tick(int ticks) {
        output.reset();
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
        // Not stripped of colour codes like run(); the lines compared after ticks carry none.
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Writes config.yml in the data folder, the one there or else the plugin's own, with one text replaced. */
    private void configure(String text, String replacement) throws IOException {
        // The same folder the server builds from the test folder and the plugin name in
        // plugin.yml.
        Path config = folder.resolve("plugins/AdvancedTPA1_12_2/config.yml");
        String current;
        if (Files.exists(config)) {
            current = Files.readString(config);
        } else {
            // The plugin's bundled config from the test classpath, used only while no file exists
            // yet, so a second configure() call edits the first one's result.
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                current = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Files.createDirectories(config.getParent());
        }
        // A text that is absent would leave the file unchanged and the test would check the wrong
        // setting, so it fails here with the text as message.
        assertTrue(current.contains(text), text);
        // String.replace swaps every occurrence, so a text found twice in the file changes in both
        // places.
        Files.writeString(config, current.replace(text, replacement));
    }

    @Test
    void enablingWritesConfigAndReadsToggleList() throws Exception {
        // The id Player gives a name in the offline form "OfflinePlayer:" + name, so this is the
        // second player's id.
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8));
        Path toggles = folder.resolve("plugins/AdvancedTPA1_12_2/data/playerdata.yml");
        Files.createDirectories(toggles.getParent());
        // The toggle list as the plugin reads it at enable: a YAML list under the key data.
        Files.writeString(toggles, "data:\n- " + bob + "\n");
        start();
        assertTrue(Files.exists(folder.resolve("plugins/AdvancedTPA1_12_2/config.yml")));
        // The refusal shows the list on disk was read before any command ran.
        assertEquals("to Alice: That player is not accepting teleport requests.\n", run("Alice /tpa Bob"));
    }

    @Test
    void tpaSendsRequestWithButtons() throws Exception {
        start();
        assertEquals("to Alice: Teleport request sent to Bob.\n"
                + "to Bob: Alice wants to teleport to you.\n"
                + "to Bob: [[ACCEPT] ] click /tpaccept hover Click to accept [[DENY]] click /tpdeny hover Click to deny\n",
                run("Alice /tpa Bob"));
    }

    @Test
    void tpacceptBringsRequester() throws Exception {
        start();
        run("Alice /tpa Bob");
        assertEquals("to Bob: Bob accepted the teleport request.\n"
                + "to Alice: Bob accepted the teleport request.\n"
                + "teleport Alice to 100.0 64.0 100.0\n" + TELEPORT_SOUND_AND_FIREWORK, run("Bob /tpaccept"));
    }

    @Test
    void tpacceptWithDelayMovesAfterTheDelay() throws Exception {
        // Written before start() because the delay setting is read when the plugin enables.
        configure("enabled: false", "enabled: true");
        start();
        run("Alice /tpa Bob");
        assertEquals("to Bob: Bob accepted the teleport request.\n"
                + "to Alice: Bob accepted your request. Teleporting in 3 seconds.\n", run("Bob /tpaccept"));
        // The request is gone as soon as it is accepted, before the delay has run out.
        assertEquals("to Bob: You have no pending teleport requests.\n", run("Bob /tpaccept"));
        // 59 ticks print nothing; the move comes on tick 60.
        assertEquals("", tick(59));
        assertEquals("teleport Alice to 100.0 64.0 100.0\n" + TELEPORT_SOUND_AND_FIREWORK, tick(1));
    }

    @Test
    void tpdenyTellsBothAndDropsRequest() throws Exception {
        start();
        run("Alice /tpa Bob");
        assertEquals("to Bob: You denied the teleport request.\nto Alice: Bob denied your teleport request.\n",
                run("Bob /tpdeny"));
        assertEquals("to Bob: You have no pending teleport requests.\n", run("Bob /tpaccept"));
    }

    @Test
    void tpahereSendsRequestWithButtons() throws Exception {
        start();
        assertEquals("to Alice: Request sent to Bob to teleport to you.\n"
                + "to Bob: Alice wants you to teleport to them.\n"
                + "to Bob: [[ACCEPT] ] click /tpahereaccept hover Click to accept [[DENY]] click /tpaheredeny hover Click to deny\n",
                run("Alice /tpahere Bob"));
    }

    @Test
    void tpahereacceptMovesAccepter() throws Exception {
        start();
        run("Alice /tpahere Bob");
        // A tpahere request is kept apart from tpa requests, so /tpaccept does not find it.
        assertEquals("to Bob: You have no pending teleport requests.\n", run("Bob /tpaccept"));
        // Only part of the output is checked, so lines printed around it do not matter here.
        assertTrue(run("Bob /tpahereaccept").contains("to Alice: Bob accepted the request to teleport.\n"
                + "teleport Bob to 0.0 64.0 0.0\n"));
    }

    @Test
    void tpahereacceptWithDelayMovesToWhereRequesterStood() throws Exception {
        configure("enabled: false", "enabled: true");
        start();
        run("Alice /tpahere Bob");
        assertTrue(run("Bob /tpahereaccept").contains("to Alice: Bob accepted your request and arrives in 3 seconds.\n"));
        // The requester rejoins at 50 64 50 and then leaves; Bob still lands on 0 64 0, so the
        // spot is fixed at accept and the move happens with the requester offline.
        run("join Alice 50 64 50", "quit Alice");
        assertEquals("", tick(59));
        assertEquals("teleport Bob to 0.0 64.0 0.0\n", tick(1));
    }

    @Test
    void tpaheredenyTellsBothAndDropsRequest() throws Exception {
        start();
        run("Alice /tpahere Bob");
        assertEquals("to Bob: You denied the request.\nto Alice: Bob denied your request.\n", run("Bob /tpaheredeny"));
        assertEquals("to Bob: You have no pending teleport requests.\n", run("Bob /tpahereaccept"));
    }

    @Test
    void tptoggleRefusesRequestsAcrossRestarts() throws Exception {
        start();
        assertEquals("to Bob: You will no longer receive teleport requests.\n", run("Bob /tptoggle"));
        // stop() runs onDisable; the next start() builds a new server on the same folder, so the
        // toggle survives only through what was saved there.
        server.stop();
        start();
        assertEquals("to Alice: That player is not accepting teleport requests.\n", run("Alice /tpa Bob"));
        // Refused requests leave nothing pending to deny.
        assertEquals("to Bob: You have no pending teleport requests.\n", run("Bob /tpdeny"));
        assertEquals("to Bob: You will now receive teleport requests.\n", run("Bob /tptoggle"));
        assertTrue(run("Alice /tpa Bob").contains("to Bob: Alice wants to teleport to you.\n"));
    }

    @Test
    void tpMovesOperatorToTarget() throws Exception {
        start();
        // An operator has every permission on this server, so the refusals below come from the
        // plugin's own checks.
        run("op Alice");
        // Here the move is printed before the message, the reverse of /tpaccept.
        assertEquals("teleport Alice to 100.0 64.0 100.0\nto Alice: Teleported to Bob.\n", run("Alice /tp Bob"));
    }

    @Test
    void tphereBringsTargetToOperator() throws Exception {
        start();
        run("op Alice");
        assertEquals("teleport Bob to 0.0 64.0 0.0\nto Alice: Teleported Bob to you.\n", run("Alice /tphere Bob"));
    }

    @Test
    void tpreloadShowsEditedMessages() throws Exception {
        start();
        // Edited while the plugin runs, so the new text shows only after /tpreload.
        configure("Teleport request sent to", "Asked");
        assertEquals("to Bob: You do not have permission to do that.\n", run("Bob /tpreload"));
        run("op Alice");
        assertEquals("to Alice: The config has been reloaded.\n", run("Alice /tpreload"));
        // A line that starts with "/" is run by the console, which holds every permission.
        assertEquals("to console: The config has been reloaded.\n", run("/tpreload"));
        // The replaced words plus " Bob." give "Asked Bob.", so the reloaded messages are in use.
        assertTrue(run("Alice /tpa Bob").startsWith("to Alice: Asked Bob.\n"));
    }

    @Test
    void joiningGreetsOnlyTheDeveloper() throws Exception {
        start();
        // The server prints the join line first and the plugin's greeting follows from its join
        // handler.
        assertEquals("exampleDEV joined at 0.0 0.0 0.0\nto exampleDEV: This Server uses AdvancedTPA\n",
                run("join exampleDEV 0 0 0"));
        assertEquals("Carol joined at 0.0 0.0 0.0\n", run("join Carol 0 0 0"));
    }

    @Test
    void requestsAreRefusedAsTheCodeChecks() throws Exception {
        // The node /tpa checks comes from the config; a node that plugin.yml does not give by
        // default leaves non-operators without it.
        configure("tpa: advancedtpa.tpa", "tpa: advancedtpa.none");
        start();
        assertEquals("to Bob: You do not have permission to do that.\n", run("Bob /tpa Alice"));
        assertEquals("to Bob: You do not have permission to do that.\n", run("Bob /tpahere Alice"));
        run("op Alice");
        // A missing player name and two names get the same prompt.
        assertEquals("to Alice: Please name one player after the command.\n", run("Alice /tpa"));
        assertEquals("to Alice: Please name one player after the command.\n"
                + "to Alice: Please name one player after the command.\n", run("Alice /tpahere", "Alice /tpahere Bob Carol"));
        assertEquals("to Alice: That player is not online.\nto Alice: That player is not online.\n",
                run("Alice /tpa Zed", "Alice /tpahere Zed"));
        // The lowercase name still finds the sender, since player lookup ignores case, and is
        // refused as a teleport to oneself.
        assertEquals("to Alice: You cannot teleport to yourself.\n", run("Alice /tpa alice"));
    }

    @Test
    void acceptAndDenyNeedAPendingRequest() throws Exception {
        start();
        run("join Carol 0 0 0");
        assertEquals("to Carol: You have no pending teleport requests.\n".repeat(4),
                run("Carol /tpaccept", "Carol /tpdeny", "Carol /tpahereaccept", "Carol /tpaheredeny"));
        // The requester leaves, after which neither accept nor deny finds a request.
        run("Alice /tpa Carol", "quit Alice");
        assertEquals("to Carol: You have no pending teleport requests.\n".repeat(2), run("Carol /tpaccept", "Carol /tpdeny"));
    }

    @Test
    void tpAndTphereAreRefusedAsTheCodeChecks() throws Exception {
        start();
        assertEquals("to Bob: You do not have permission to do that.\n".repeat(2), run("Bob /tp Alice", "Bob /tphere Alice"));
        run("op Alice");
        assertEquals("to Alice: Please name one player after the command.\n".repeat(2), run("Alice /tp", "Alice /tphere"));
        assertEquals("to Alice: That player is not online.\n".repeat(2), run("Alice /tp Zed", "Alice /tphere Zed"));
        // Self-targeting is checked among online players, after the name lookup succeeds.
        assertEquals("to Alice: You cannot teleport to yourself.\n".repeat(2), run("Alice /tp Alice", "Alice /tphere Alice"));
    }
}

/*
 * Runs the ECReport plug-in end to end on StandInServer. Before each test the plug-in is enabled
 * on a fresh temporary folder with standard output captured. Lines such as "Alex /report Steve x
 * ray" then go through dispatch, and the tests check both the printed text and the config.yml the
 * plug-in saved. Player output starts with the player's name, while "perm" lines change one
 * permission node and print nothing.
 */
package me.talmerel.ecreport;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class MainTest {
    @TempDir
    File folder;
    StandInServer server = new StandInServer();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The plug-in's reply prefix, after the "Alex: " that the Player stub adds; the § pairs are
     * Minecraft colour and format codes.
     */
    String prefix = "Alex: §8[§9§lEC§d§lReport§8] ";
    /**
     * What a fresh enable writes, an empty report list and next id 1; clear must restore exactly
     * this.
     */
    Map<String, Object> seeded = Map.of("Reports", List.of(), "ID", 1);
    /**
     * The file after one report: reports are keyed by the id as a string, the reason keeps a
     * trailing space from the joined words, and the next id is 2.
     */
    Map<String, Object> stored = Map.of("Reports", Map.of("1", Map.of("Reason", "x ray ", "Name", "Steve")), "ID", 2);

    @BeforeEach
    void start() throws Exception {
        // Encoding with UTF-8 here and decoding with UTF-8 in run keeps the § characters intact.
        System.setOut(new PrintStream(out, true, UTF_8));
        // Loads plugin.yml and the main class from the test class path; the plug-in's data folder
        // becomes folder/ECReport.
        server.load(getClass().getClassLoader(), folder);
    }

    String run(String line) {
        // Clearing first makes the result only this line's output.
        out.reset();
        server.dispatch(line);
        return out.toString(UTF_8);
    }

    Map<String, Object> config() throws Exception {
        // Reads the saved file rather than the in-memory config, so assertions see only what was
        // actually written.
        return new Yaml().load(Files.readString(new File(folder, "ECReport/config.yml").toPath()));
    }

    @Test
    void enableSeedsAFreshConfigAndKeepsAStoredOne() throws Exception {
        assertEquals(seeded, config());
        run("Alex /report Steve x ray");
        // stop runs onDisable; a second server then enables the plug-in again on the same folder,
        // and the earlier report must survive instead of being reseeded.
        server.stop();
        new StandInServer().load(getClass().getClassLoader(), folder);
        assertEquals(stored, config());
    }

    @Test
    void helpShowsStaffEntriesOnlyToStaff() {
        String help = run("Alex /report");
        assertTrue(help.contains("Alex: §8§l§m=======§r  §9ECReport"));
        assertTrue(help.contains("{\"action\":\"suggest_command\",\"value\":\"/report\"}"));
        assertTrue(help.contains("\"text\":\" §8| §9Report A Player\""));
        assertFalse(help.contains("/report read"));
        run("perm Alex report.help.staff true");
        help = run("Alex /report");
        assertTrue(help.contains("\"value\":\"/report read\"}") && help.contains("\"value\":\"/report clear\"}"));
        // Without report.help the bare command prints nothing, even though the staff node is still
        // set.
        run("perm Alex report.help false");
        assertEquals("", run("Alex /report"));
    }

    @Test
    void reportStoresTheReportUnderTheNextId() throws Exception {
        // Ids start at the seeded 1 and rise by one per report, so Bob gets 2 and the stored next
        // id becomes 3.
        assertEquals(prefix + "§aSuccessfully reported Steve! Report id: §71\n", run("Alex /report Steve x ray"));
        assertTrue(run("Alex /report Bob flying").endsWith("Report id: §72\n"));
        assertEquals(Map.of("Reason", "flying ", "Name", "Bob"), ((Map<?, ?>) config().get("Reports")).get("2"));
        assertEquals(3, config().get("ID"));
    }

    @Test
    void readGivesAndRemovesTheOldestReport() throws Exception {
        run("perm Alex report.read true");
        run("Alex /report Steve x ray");
        run("Alex /report Bob flying");
        // read hands out reports oldest id first and deletes each from the file; once none remain
        // it answers "No reports", and Reports is left as an empty map, not the seeded empty list.
        assertEquals("Alex: §cName: §6Steve §aID: 1 §cReason: §6x ray \n", run("Alex /report read"));
        assertEquals("Alex: §cName: §6Bob §aID: 2 §cReason: §6flying \n", run("Alex /report read"));
        assertEquals("Alex:  §cNo reports...\n", run("Alex /report read"));
        assertEquals(Map.of(), config().get("Reports"));
    }

    @Test
    void clearRemovesAllReportsAndResetsTheId() throws Exception {
        run("perm Alex report.clear true");
        run("Alex /report Steve x ray");
        assertEquals(prefix + "§cCleared all reports!\n", run("Alex /report clear"));
        assertEquals(seeded, config());
    }

    @Test
    void withoutPermissionOrAsConsoleNothingChanges() throws Exception {
        run("Alex /report Steve x ray");
        String denied = prefix + "§cYou do not have permission to use that command!\n";
        assertEquals(denied, run("Alex /report read"));
        assertEquals(denied, run("Alex /report clear"));
        // Alex could report without a perm line because the server grants nodes whose plugin.yml
        // default is true, so the node must be turned off explicitly.
        run("perm Alex report.report false");
        assertEquals(denied, run("Alex /report Bob flying"));
        // A line with no player name comes from the console; the plug-in sends it nothing and
        // stores nothing.
        assertEquals("", run("/report Bob flying"));
        assertEquals(stored, config());
    }
}

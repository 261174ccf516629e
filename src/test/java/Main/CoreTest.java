/*
 * Drives the plug-in end to end through host.Host. Each test types lines as players would and
 * captures everything the host prints. It then checks that text, the config YAML, the
 * Base64-encoded Muted.json and BanHandler's in-memory JSON. start wipes the plugins folder before
 * a fresh Host enables the plug-in, so every test begins without files. A test that needs existing
 * data writes it and then builds a second Host, which reads it on enable. ticks advances the
 * scheduler by hand; 20 ticks stand for one second of game time.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Threads.BanHandler;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/** Each job as a server owner runs it: lines typed into the host, which loads the plug-in from plugin.yml. */
public class CoreTest {

    /**
     * Every Host in a test prints into this one buffer, including the second Host built in
     * joinWritesDefaultsAndKeepsExistingValues.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The folder name is the plug-in name that plugin.yml gives. The path is relative to the
     * working directory, like the files the plug-in writes.
     */
    private final File config = new File("plugins/ChatClear/config.yml");
    private Host host;

    @Before
    public void start() throws Exception {
        // The plugins folder is deleted before the Host is created, so enabling must create every
        // file anew, as enableCreatesTheFiles expects.
        delete(new File("plugins"));
        host = new Host(new PrintStream(out, true, "UTF-8"));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children are deleted before their folder because File.delete fails on a non-empty
        // folder.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** What the host printed for these lines. */
    private String type(String... lines) throws Exception {
        // The buffer is reset first, so the result holds only the output of these lines.
        out.reset();
        for (String line : lines) host.type(line);
        return out.toString("UTF-8");
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) host.server.getScheduler().tick();
    }

    private String uid(String name) {
        // The stub derives the UUID from the name, so this matches the UUID the plug-in stores
        // whether or not the player is online.
        return host.server.getOfflinePlayer(name).getUniqueId().toString();
    }

    @Test
    public void enableCreatesTheFiles() {
        assertTrue(config.exists());
        assertTrue(new File("plugins/ChatClear/Muted.json").exists());
        assertEquals("{\"uids\":[]}", BanHandler.getRoot().toJSONString());
    }

    @Test
    public void joinWritesDefaultsAndKeepsExistingValues() throws Exception {
        // A's entry has spy set to true before any join. After the joins, A keeps spy true and
        // gains receivePMs, while B gets both defaults.
        Files.write(config.toPath(), (uid("A") + ":\n  spy: true\n").getBytes("UTF-8"));
        // The rebuilt Host enables the plug-in again, so the plug-in reads the file written above.
        host = new Host(new PrintStream(out, true, "UTF-8"));
        type("join A", "join B");
        Map<?, ?> saved = new Yaml().load(new FileInputStream(config));
        assertEquals("{spy=true, receivePMs=true}", saved.get(uid("A")).toString());
        assertEquals("{spy=false, receivePMs=true}", saved.get(uid("B")).toString());
    }

    @Test
    public void muteHoldsBackChatUntilUnmute() throws Exception {
        type("join M", "op M", "join A");
        String muted = type("cmd M mute A Spam", "chat A hallo");
        assertFalse(muted.contains("<A> hallo"));
        assertTrue(muted.contains("[to A] §7[§cChatClear§7] §rDu wurdest gemuted! Grund: Spam"));
        // A second mute replaces the first; a later rewrite keeps its umlauts.
        assertTrue(type("cmd M mute A Grüße", "cmd M mute M Test", "chat M hi").contains("<M> hi"));
        // Muted.json is read raw, Base64-decoded and read as UTF-8. This checks that "Grüße"
        // survived the file being rewritten by M's later mute.
        byte[] stored = Base64.getDecoder().decode(Files.readAllBytes(new File("plugins/ChatClear/Muted.json").toPath()));
        assertTrue(new String(stored, "UTF-8").contains("\"reason\":\"Grüße\""));
        assertTrue(type("cmd M unmute A", "chat A hallo").contains("<A> hallo"));
    }

    @Test
    public void chatCommandTurnsChatOffAndOn() throws Exception {
        type("join M", "op M", "join A");
        // While chat is off, A's line is held back and A is told so, but M, who is op, still gets
        // through.
        String off = type("cmd M chat", "chat A hallo", "chat M hi");
        assertTrue(off.contains("[to M] §7[§cChatClear§7] §rDer Chat ist jetzt §cdeaktiviert§r."));
        assertFalse(off.contains("<A> hallo"));
        assertTrue(off.contains("[to A] §7[§cChatClear§7] §rDer chat ist momentan §cdeaktiviert§r."));
        assertTrue(off.contains("<M> hi"));
        assertTrue(type("cmd M chat", "chat A hallo").contains("<A> hallo"));
    }

    @Test
    public void banKicksAndRefusesJoinsUntilUnban() throws Exception {
        type("join M", "op M", "join A");
        // The reason, with its colour code, becomes the kick message.
        assertTrue(type("cmd M ban A §cGriefing").contains("[kick A] §cGriefing"));
        // Stored with '&', turned back into '§' on joining.
        assertTrue(type("join A").contains("[kick A] §cGriefing"));
        String unban = type("cmd M unban A", "join A");
        assertTrue(unban.contains("A wurde entbannt."));
        assertFalse(unban.contains("[kick A]"));
        assertTrue(type("cmd M unban A").contains("A ist nicht gebannt."));
        // Banning a player who is not online stores nothing, so B's later join is not kicked.
        String offline = type("cmd M ban B Griefing", "join B");
        assertTrue(offline.contains("B ist nicht online."));
        assertFalse(offline.contains("[kick B]"));
    }

    @Test
    public void menusPickTheLengthOfATimedBan() throws Exception {
        type("join M", "op M", "join A");
        // Heads appear in join order, M in slot 0 and A in slot 1.
        assertTrue(type("cmd M ban").contains("[menu M] Spieler bannen | 0: M | 1: A\n"));
        String timeMenu = type("click M 1");
        assertTrue(timeMenu.contains("[menu M] timeban A | 0: -1d |"));
        // Slot 4 shows the length as days - h:m:s, starting at one minute (0:1:0).
        assertTrue(timeMenu.contains("| 4: 0 - 0:1:0 |"));
        // Tracing the clicks: slot 6 takes 60 s to 120 s (0:2:0), and slot 3 then takes it to 119
        // s (0:1:59).
        assertTrue(type("click M 6").contains("| 4: 0 - 0:2:0 |"));
        assertTrue(type("click M 3").contains("| 4: 0 - 0:1:59 |"));
        // Slot 0, labelled -1d, brings the shown length down to 0:0:0.
        assertTrue(type("click M 0").contains("| 4: 0 - 0:0:0 |"));
        assertTrue(type("click M 9").contains("[menu M] Spieler bannen |"));
        assertTrue(type("click M 1", "click M 8", "click M 5").contains("| 4: 1 - 0:0:1 |"));
        assertTrue(type("click M 17").contains("[kick A] §7[§cChatClear§7] §rDu wurdest gebannt."));
        // 86401 s is one day (86400 s) plus one second, shown above as 1 - 0:0:1. The value is
        // compared as a long because the entry holds a Long.
        assertEquals(86401L, BanHandler.getPlayer(uid("A")).get("time"));
    }

    @Test
    public void missingArgumentShowsTheUsage() throws Exception {
        type("join M");
        // "/mute" with no argument and "/mute A" with no reason both make onCommand return false,
        // so the usage is printed twice.
        assertEquals("[to M] /mute <Spieler> <Grund...>\n[to M] /mute <Spieler> <Grund...>\n", type("cmd M mute", "cmd M mute A"));
    }

    @Test
    public void timedBanCountsDownAndEnds() throws Exception {
        // The clicks on slots 2 and then three times on slot 5 leave a 3-second ban, since the
        // assertion finds 2 s left after 20 ticks, one second. The 40 further ticks run it out, so
        // A can join.
        type("join M", "op M", "join A", "cmd M ban", "click M 1", "click M 2", "click M 5", "click M 5", "click M 5", "click M 17");
        ticks(20);
        JSONArray entries = (JSONArray) BanHandler.getRoot().get("uids");
        assertEquals(1, entries.size());
        assertEquals(2L, ((JSONObject) entries.get(0)).get("time"));
        assertTrue(type("join A").contains("[kick A]"));
        ticks(40);
        assertFalse(type("join A").contains("[kick A]"));
    }
}

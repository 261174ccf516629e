/*
 * Keeps bans in plugins/<plugin name>/banned.json as Base64 text of UTF-8 JSON shaped
 * {"uids":[{uid, reason, overrideBan, time}]}. The constructor sets the shared static file and
 * creates it with an empty list if missing. Every static method reads that file, so an instance
 * must be built first. Each read joins all lines, decodes the Base64 and parses with json-simple,
 * and each write re-encodes the whole root and replaces the file.
 */
package Threads;

import Main.Core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BanHandler {
    private static final String fls = System.getProperty("file.separator");
    /**
     * Set by the constructor; until then each reader fails on the null file and ends up in its
     * catch branch.
     */
    public static File players = null;

    public BanHandler(Core core) {

        players = new File("plugins"+fls+core.getDescription().getName()+fls, "banned.json");

        try {
            // A new file gets an empty list, so later parses find a "uids" array.
            if(!players.exists()) {
                players.createNewFile();
                JSONObject root = new JSONObject();
                JSONArray arr = new JSONArray();
                root.put("uids", arr);

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(players)));

                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8)));

                writer.close();

            }



            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(players)));

            String s = "";
            StringBuilder b = new StringBuilder();

            while((s = reader.readLine()) != null) {
                b.append(s);
            }

            reader.close();

            // only validates that the file content is Base64
            Base64.getDecoder().decode(b.toString());

        } catch(Exception ex) {
            // If the file already exists, a failure leaves it untouched; only a missing file is
            // recreated empty.
            try {
                if(!players.exists()) {
                    players.createNewFile();
                    JSONObject root = new JSONObject();
                    JSONArray arr = new JSONArray();
                    root.put("uids", arr);

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(players)));

                    writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8)));


                    writer.close();
                }
            } catch (Exception ex2) {
            }

        }

    }

    /**
     * Permanent ban, stored with overrideBan true and time 0 in place of any entry for the same
     * uid. If the file cannot be read or parsed, it is overwritten with a list holding only this
     * entry.
     */
    public static boolean ban(String uid, String reason) {
        JSONParser parser = new JSONParser();

        try (
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(players)))
        ) {

            StringBuilder b = new StringBuilder();
            String s = "";

            while((s = reader.readLine()) != null) {
                b.append(s);
            }

            byte[] bytes = Base64.getDecoder().decode(b.toString());

            JSONObject root = (JSONObject) parser.parse(new String(bytes, StandardCharsets.UTF_8));
            JSONArray arr = (JSONArray) root.get("uids");
            // Drops any earlier entry for this uid, so banning again replaces the entry instead of
            // duplicating it.
            arr.removeIf(o -> ((JSONObject) o).get("uid").toString().equals(uid));

            JSONObject c = new JSONObject();
            c.put("uid", uid);
            c.put("reason", reason);
            c.put("overrideBan", true);
            c.put("time", 0);

            arr.add(c);
            root.put("uids", arr);

            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(players)))) {
                // § is swapped for & across the whole JSON text, so reasons keep their colour
                // codes in the form onJoinHandle translates back.
                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().replaceAll("§", "&").getBytes(StandardCharsets.UTF_8)));
            }

        } catch(Exception ex) {
            try (
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(players)))) {

                JSONObject root = new JSONObject();
                JSONArray arr = new JSONArray();
                JSONObject c = new JSONObject();
                c.put("uid", uid);
                c.put("reason", reason);
                c.put("overrideBan", true);
                c.put("time", 0);

                arr.add(c);
                root.put("uids", arr);

                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().replaceAll("§", "&").getBytes(StandardCharsets.UTF_8)));
            } catch(Exception ex2) {
                ex2.printStackTrace();
                return false;
            }
        }

        // Reached only after a successful write; it looks the player up by UUID among online
        // players.
        Bukkit.getPlayer(UUID.fromString(uid)).kickPlayer(reason);

        return true;
    }

    /**
     * Timed ban: the same replace-and-write as the permanent form, but with overrideBan false and
     * time set to secs, for example 3600 for one hour from the time menu. A read or parse failure
     * resets the file to just this entry, and a failed write is printed while the kick is still
     * attempted.
     */
    public static void ban(String uid, String reason, int secs) {

        JSONParser parser = new JSONParser();

        try (
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(players)))
        ) {

            StringBuilder b = new StringBuilder();
            String s = "";

            while((s = reader.readLine()) != null) {
                b.append(s);
            }

            byte[] bytes = Base64.getDecoder().decode(b.toString());

            JSONObject root = (JSONObject) parser.parse(new String(bytes, StandardCharsets.UTF_8));
            JSONArray arr = (JSONArray) root.get("uids");
            arr.removeIf(o -> ((JSONObject) o).get("uid").toString().equals(uid));

            JSONObject c = new JSONObject();
            c.put("uid", uid);
            c.put("reason", reason);
            c.put("overrideBan", false);
            c.put("time", secs);

            arr.add(c);
            root.put("uids", arr);

            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(players)))) {
                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().replaceAll("§", "&").getBytes(StandardCharsets.UTF_8)));
            }

        } catch(Exception ex) {
            try (
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(players)))) {

                JSONObject root = new JSONObject();
                JSONArray arr = new JSONArray();
                JSONObject c = new JSONObject();
                c.put("uid", uid);
                c.put("reason", reason);
                c.put("overrideBan", false);
                c.put("time", secs);

                arr.add(c);
                root.put("uids", arr);

                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().replaceAll("§", "&").getBytes(StandardCharsets.UTF_8)));
            } catch(Exception ex2) {
                ex2.printStackTrace();
            }
        }

        try {
            // Bukkit.getPlayer returns null for an offline player; the catch absorbs the resulting
            // error, so banning an offline player still completes.
            Bukkit.getPlayer(UUID.fromString(uid)).kickPlayer(reason);
        } catch (Exception ex) {

        }

    }

    /**
     * Delegates to MuteHandle; nothing is written to the ban file.
     */
    public static void mute(String uid, String reason) {
        MuteHandle.mute(uid, reason);
    }

    /**
     * Returns false when no entry exists or when reading, parsing or writing fails. Returns true
     * once the file is rewritten without the first entry for this uid.
     */
    public static boolean unban(OfflinePlayer p) {
        if(!BanHandler.isBanned(p.getUniqueId().toString())) return false;

        String uid = p.getUniqueId().toString();

        JSONParser parser = new JSONParser();

        try(
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(players)));
                ) {

            StringBuilder b = new StringBuilder();

            String s = "";

            while((s = reader.readLine()) != null) b.append(s);
            byte[] bytes = Base64.getDecoder().decode(b.toString());

            JSONObject root = (JSONObject) parser.parse(new String(bytes, StandardCharsets.UTF_8));

            for(Object os : (JSONArray) root.get("uids")) {

                JSONObject o = (JSONObject) os;

                if (o.get("uid").toString().equals(uid)) {
                    ((JSONArray) root.get("uids")).remove(o);
                    // Stops right after the removal, because continuing to iterate the list it
                    // just changed would throw ConcurrentModificationException.
                    break;
                }
            }

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(players)));

            // Unlike the ban writers, this write applies no § to & replacement.
            writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8)));

            writer.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the parsed root, or null after any read, decode or parse failure, which is
     * swallowed.
     */
    public static JSONObject getRoot() {

        try(
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(players)));
                ) {
            JSONParser parser = new JSONParser();

            StringBuilder b = new StringBuilder();
            String s = "";

            while((s = reader.readLine()) != null) b.append(s);

            return (JSONObject) parser.parse(new String(Base64.getDecoder().decode(b.toString()), StandardCharsets.UTF_8));
        } catch (Exception ex) {}

        return null;

    }

    /**
     * True if any entry has this uid, whatever its time or overrideBan; a failed read is printed
     * and counts as not banned.
     */
    public static boolean isBanned(String uid) {

        try(
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(players)));
        ) {
            JSONParser parser = new JSONParser();

            StringBuilder b = new StringBuilder();
            String s = "";

            while((s = reader.readLine()) != null)b.append(s);

            byte[] bytes = Base64.getDecoder().decode(b.toString());

            JSONObject root = (JSONObject) parser.parse(new String(bytes, StandardCharsets.UTF_8));
            JSONArray arr = (JSONArray) root.get("uids");

            for(Object os : arr) {
                JSONObject o = (JSONObject) os;

                if(o.get("uid").toString().equals(uid)) return true;
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return false;

    }

    /**
     * Needs an existing entry, since getPlayer returns null for an unknown uid; call isBanned
     * first.
     */
    public static String getReason(String uid) {

        return getPlayer(uid).get("reason").toString();

    }

    /**
     * Linear search that returns the first entry with this uid, or null if none, and depends on
     * getRoot succeeding.
     */
    public static JSONObject getPlayer(String uid) {

        JSONObject root = getRoot();
        JSONObject r = null;

        JSONArray arr = (JSONArray) root.get("uids");

        for(Object os : arr) {
            JSONObject o = (JSONObject) os;

            if (o.get("uid").toString().equals(uid)) {
                r = o;
                break;
            }
        }

        return r;

    }

}

/*
 * Keeps the mute list in the plugin's Muted.json file as one Base64 string of UTF-8 JSON whose
 * root holds a "uids" array of entries with uid, reason, time and overrideMute keys. The
 * constructor sets the shared static file and seeds an empty list, so it must run before any
 * static method, which otherwise opens a null file and falls into its catch. Each query or change
 * reads and parses the whole file, and each change rewrites it in full. The static methods swallow
 * failures, so callers see false, null or no change.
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MuteHandle
    {
    //  ACCESS/EDIT Muted.json (Base64-encoded JSON)
    public static Core core;
    /**
     * Platform path separator, used to build the relative plugins/<plugin name>/Muted.json path.
     */
    public static String fls = System.getProperty("file.separator");
    
    public MuteHandle(Core core)
    {
        MuteHandle.core = core;
        // The path is relative, so it resolves against the server's working directory; if the
        // plugin folder does not exist, createNewFile throws and the catch prints the trace.
        MuteHandle.muted = new File("plugins" + fls + core.getDescription().getName() + fls + "Muted.json");
        try 
        {
            // Only a missing file is seeded; an existing file is left as it is, even if empty.
            if(!muted.exists()) 
            {
                muted.createNewFile();
                JSONObject root = new JSONObject();
                JSONArray arr = new JSONArray();
                root.put("uids", arr);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(muted)));
                // Seeds the file with the encoding of an object holding an empty uids array, so
                // later reads find the array.
                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8)));
                writer.close();
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }
    /**
     * Null until the constructor sets it, and shared by every static method.
     */
    public static File muted = null;
    
    /**
     * Matches on uid alone and ignores time and overrideMute, so an entry counts as muted until it
     * is removed.
     */
    public static boolean isMuted(String uid)
    {
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))) {
                StringBuilder encoded = new StringBuilder();
                String s = "";
                // Lines are joined without separators, so wrapped Base64 text still decodes as one
                // string.
                while((s = reader.readLine()) != null) {
                    encoded.append(s);
                }
                JSONParser parser = new JSONParser();
                // The bytes are read as UTF-8, as every writer here encodes them.
                JSONObject root = (JSONObject) parser.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
                JSONArray arr = (JSONArray) root.get("uids");
                for(Object os : arr) {
                    JSONObject o = (JSONObject)os;
                    // Calls toString on the stored uid, so an entry without one throws and the
                    // method reports not muted.
                    if(o.get("uid").toString().equals(uid))
                    {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {}
        // Reached when no entry matches, or when reading, decoding or parsing fails.
        return false;
    }
    
    /**
     * Permanent mute, marked by time 0 and overrideMute true. An existing entry for the same uid
     * is replaced, so one demute lifts it.
     */
    public static void mute(String uid, String reason)
    {
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))) {
                StringBuilder encoded = new StringBuilder();
                String s = "";
                while((s = reader.readLine()) != null) {
                    encoded.append(s);
                }
                JSONParser parser = new JSONParser();
                JSONObject root = (JSONObject) parser.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
                JSONArray arr = (JSONArray) root.get("uids");
                // Drops every existing entry for this uid before adding the new one.
                arr.removeIf(o -> ((JSONObject) o).get("uid").toString().equals(uid));
                JSONObject n = new JSONObject();
                n.put("uid", uid);
                n.put("reason", reason);
                n.put("time", 0);
                n.put("overrideMute", true);
                arr.add(n);
                root.put("uids", arr);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(muted)));
                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8)));
                writer.close();
            }
        } catch (Exception ex) {}
    }
    
    /**
     * Timed mute that stores sec as the entry's time with overrideMute false and replaces any
     * earlier entry for the uid; for example, mute("abc", "spam", 60) leaves one entry with uid
     * abc, reason spam, time 60 and overrideMute false.
     */
    public static void mute(String uid, String reason, int sec)
    {
        try {
            // Zero seconds means permanent and is handed to the two-argument form; negative values
            // are stored unchanged.
            if(sec == 0) 
            {
                mute(uid,reason);
                return;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))) {
                StringBuilder encoded = new StringBuilder();
                String s = "";
                while((s = reader.readLine()) != null) {
                    encoded.append(s);
                }
                JSONParser parser = new JSONParser();
                JSONObject root = (JSONObject) parser.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
                JSONArray arr = (JSONArray) root.get("uids");
                arr.removeIf(o -> ((JSONObject) o).get("uid").toString().equals(uid));
                JSONObject n = new JSONObject();
                n.put("uid", uid);
                n.put("reason", reason);
                n.put("time", sec);
                n.put("overrideMute", false);
                arr.add(n);
                root.put("uids", arr);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(muted)));
                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8)));
                writer.close();
            }
        } catch (Exception ex) {}
    }
    
    /**
     * Removes the first entry equal to what getPlayer returns; JSONObject compares by content. With
     * duplicates, only one goes per call. An unknown uid leaves the list unchanged, but the file
     * is still rewritten.
     */
    public static void demute(String uid)
    {
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))) {
                StringBuilder encoded = new StringBuilder();
                String s = "";
                while((s = reader.readLine()) != null) {
                    encoded.append(s);
                }
                JSONParser parser = new JSONParser();
                JSONObject root = (JSONObject) parser.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
                JSONArray arr = (JSONArray) root.get("uids");
                // getPlayer opens and parses the file a second time; when it returns null, no
                // entry matches and the list stays as it was.
                arr.remove(getPlayer(uid));
                root.put("uids", arr);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(muted)));
                writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8)));
                writer.close();
            }
        } catch (Exception ex){}
    }
    
    /**
     * Returns the first matching entry as freshly parsed from the file, so changes to the returned
     * object are not saved.
     */
    public static JSONObject getPlayer(String uid)
    {
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))) {
                StringBuilder encoded = new StringBuilder();
                String s = "";
                while((s = reader.readLine()) != null) {
                    encoded.append(s);
                }
                JSONParser parser = new JSONParser();
                JSONObject root = (JSONObject) parser.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
                JSONArray arr = (JSONArray) root.get("uids");
                for(Object os : arr) {
                    JSONObject o = (JSONObject)os;
                    if(o.get("uid").toString().equals(uid))
                    {
                        return o;
                    }
                }
            }
        } catch (Exception ex) {}
        // Null means no entry matched, or the read or parse failed.
        return null;
    }
}

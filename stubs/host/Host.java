// Stand-in host (see README): not a game server. It loads the plug-in that plugin.yml names,
// enables it, runs 20 ticks a second and takes typed lines from standard input.
package host;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Host {
    private static final String LINES = "Lines: join NAME | op NAME | chat NAME TEXT... | cmd NAME COMMAND ARGS... | click NAME SLOT | stop";

    public final Server server;
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    public Host(PrintStream out) throws Exception {
        server = new Server(out);
        Bukkit.setServer(server);
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description);
        plugin.onEnable();
        out.println("Enabled " + description.getName() + " " + description.getVersion() + ". " + LINES);
    }

    /** Carries out one typed line; false for "stop". */
    public boolean type(String line) {
        String[] w = line.trim().split(" +");
        if (w[0].equals("stop")) return false;
        int needs = w[0].matches("join|op|chat") ? 2 : w[0].matches("cmd|click") ? 3 : Integer.MAX_VALUE;
        Player p = w.length > 1 ? server.getPlayer(w[1]) : null;
        if (w.length < needs) {
            server.out.println(LINES);
        } else if (w[0].equals("join")) {
            server.join(w[1]);
        } else if (p == null) {
            server.out.println(w[1] + " is not online");
        } else {
            try {
                switch (w[0]) {
                    case "op": p.setOp(true); server.out.println(p.getName() + " is now op"); break;
                    case "chat": server.chat(p, String.join(" ", Arrays.copyOfRange(w, 2, w.length))); break;
                    case "cmd": command(p, w[2].toLowerCase(), Arrays.copyOfRange(w, 3, w.length)); break;
                    default: server.click(p, Integer.parseInt(w[2]));
                }
            } catch (RuntimeException ex) {
                server.out.println("An internal error occurred: " + ex);
                ex.printStackTrace();
            }
        }
        return true;
    }

    /** Only commands that plugin.yml declares reach the plug-in; false from it shows the usage. */
    private void command(Player p, String name, String[] args) {
        // This host only checks that plugin.yml declares the command. Bukkit also tests any
        // permission that plugin.yml sets for the command before calling onCommand, and refuses a
        // sender who lacks it.
        Map<String, Object> declared = description.getCommands().get(name);
        if (declared == null) p.sendMessage("Unknown command: /" + name);
        else if (!plugin.onCommand(p, new Command(name), name, args)) p.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", name));
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) if (!host.type(line)) return;
            host.server.getScheduler().tick();
            Thread.sleep(50);
        }
    }
}

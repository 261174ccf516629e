/*
 * Counts down timed bans. Each scheduled run walks BanHandler's list, decrementing timed entries
 * and unbanning those that reach zero.
 */
package Threads;

import Main.Core;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class banThread extends Thread implements Runnable
{
    Core core;

    public banThread(Core core)
    {
        this.core = core;
        // First run comes after 20 ticks and then every 20 ticks on the main thread, so time
        // counts in seconds at the normal tick rate.
        core.getServer().getScheduler().scheduleSyncRepeatingTask(core, this, 20L, 20L);
    }
    
    @Override
    public void run()
    {
        JSONObject root = BanHandler.getRoot();
        JSONArray arr = (JSONArray) root.get("uids");
        if(arr != null)
        {
            for(Object os : arr)
            {
                try {
                    JSONObject o = (JSONObject)os;
                    // Permanent bans carry overrideBan true and are skipped; a bad entry throws,
                    // and the loop moves on.
                    boolean overrideBan = (Boolean) o.get("overrideBan");
                    if(!overrideBan)
                    {
                        UUID uid = UUID.fromString(o.get("uid").toString());
                        int time = Integer.parseInt(o.get("time").toString());
                        // A time of 1 or less unbans now; for example, a time of 3 is saved back
                        // as 2 with the same reason.
                        if(time - 1 <= 0)
                        {
                            BanHandler.unban(Bukkit.getOfflinePlayer(uid));
                        }
                        else
                        {
                            time--;
                            BanHandler.ban(uid.toString(), BanHandler.getReason(uid.toString()), time);
                        }
                    }
                } catch (Exception ex) {ex.printStackTrace();}
            }
        }
    }
}

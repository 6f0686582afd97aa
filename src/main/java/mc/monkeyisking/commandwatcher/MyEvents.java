/*
 * Listens for each player command before it runs and, while the "cw" config flag is true, relays
 * the sender's name and command text to every online player holding cw.see.
 */
package mc.monkeyisking.commandwatcher;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class MyEvents implements Listener {

    public MyEvents(){

    }
    @EventHandler
    public void chatCheck(PlayerCommandPreprocessEvent event){
        // The message includes the leading slash and all arguments.
        String cmd = event.getMessage();
        FileConfiguration config = CommandWatcher.getPlugin().getConfig();

        if(config.getBoolean("cw")) {

            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.hasPermission("cw.see")) {
                    p.sendMessage("§7§l[CW] §6 " + event.getPlayer().getName() + "§r: " + cmd);
                }
            }
        }
    }
}

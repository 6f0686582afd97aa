/*
 * Bukkit plugin that lets a sender with the "cw" permission flip a stored "cw" boolean in the
 * plugin config, and registers the listener that reads that flag. The static instance set in
 * onEnable is how the listener reaches the shared config, so onEnable must run before any event
 * reads it.
 */
package mc.monkeyisking.commandwatcher;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class CommandWatcher extends JavaPlugin implements Listener, CommandExecutor {

    public static CommandWatcher getPlugin() {
        return plugin;
    }
    private static CommandWatcher plugin;
    private boolean MyEvents;

    @Override
    public void onEnable() {

        plugin = this;

        final PluginManager pluginManager = Bukkit.getPluginManager();
        System.out.println("[CW] Enabling CommandWatcher v1.0");

        pluginManager.registerEvents(new MyEvents(), plugin);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        getCommand("cw").setExecutor(this);
        FileConfiguration config = getPlugin().getConfig();

        // getBoolean returns false when neither the key nor a default is set, so the first toggle
        // by a permitted sender turns watching on.
        Boolean state = config.getBoolean("cw");

        // Toggles whether executed commands are broadcast to watchers
        if(sender.hasPermission("cw")) {
            if (state==null) {
                config.set("cw", true);
                saveConfig();
            } else {
                if (state==true) {
                    config.set("cw", false);
                    sender.sendMessage("§7§l[CW] §r§6OFF");
                    // saveConfig writes the changed flag to the config file so it survives a
                    // restart.
                    saveConfig();
                } else if (state==false) {
                    config.set("cw", true);
                    sender.sendMessage("§7§l[CW] §r§6ON");
                    saveConfig();
                }
            }
        } else {
            sender.sendMessage("§c§lYOU NO PERMISSIONS!!!");
        }
        // Returning true stops Bukkit from printing the usage message, including after a
        // permission refusal.
        return true;
    }
}

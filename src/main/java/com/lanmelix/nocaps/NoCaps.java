/*
 * Lowercases every chat message while the plugin is switched on, unless the speaker holds an
 * override permission. On enable it loads the settings, looks up the Permissions plugin's handler
 * and registers the inner chat listener. The /nocaps command shows help, flips the in-memory
 * on/off flag or rereads the config. The listener reads that shared flag, the static permission
 * handler and the AllowOverride setting on each chat event.
 */
package com.lanmelix.nocaps;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class NoCaps extends JavaPlugin
{
    /**
     * Static, so it outlives this instance; null when no Permissions plugin was found, which
     * blocks every subcommand and skips the override check.
     */
    public static PermissionHandler permissionHandler;

    public double VERSION = 1.0;
    /**
     * Read by the listener on each chat message; toggle changes only this field, while the saved
     * setting is always taken from the config.
     */
    public boolean NOCAPS_ENABLED = true;
    public String AUTHOR = "ExampleAuthor - www.author.example";

    private static Logger log = Logger.getLogger("Minecraft");

    /**
     * Returns false only for labels other than nocaps; every nocaps call returns true, even an
     * unknown option.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] arg)
    {
        if (cmdLabel.equalsIgnoreCase("nocaps"))
        {
            if (arg.length == 0)
            {
                sender.sendMessage(ChatColor.BLUE + "NoCaps Version " + ChatColor.RED + VERSION + ChatColor.BLUE + " by " + ChatColor.GOLD + AUTHOR);
                sender.sendMessage(ChatColor.BLUE + "/nocaps toggle - " + ChatColor.GOLD + " Toggles No Caps on and off.");
                sender.sendMessage(ChatColor.BLUE + "/nocaps reload - " + ChatColor.GOLD + " Reloads the configuration file.");

                return true;
            }

            // Bare /nocaps is answered before this check, so help works without a permission
            // system but toggle and reload do not.
            if (permissionHandler == null) 
            {
                sender.sendMessage(ChatColor.RED + "NoCaps will not function without a Permission system. PermissionEX");
                return true;
            }
            else
            {
                // Exactly one argument is accepted; "/nocaps toggle now" has two and falls through
                // to the unknown-option message.
                if (arg.length == 1)
                {
                    if (arg[0].equalsIgnoreCase("toggle"))
                    {
                        if (NOCAPS_ENABLED == false)
                        {
                            NOCAPS_ENABLED = true;

                            sender.sendMessage(ChatColor.BLUE + "NoCaps has been enabled!");
                            return true;
                        }
                        else
                        {
                            NOCAPS_ENABLED = false;

                            sender.sendMessage(ChatColor.BLUE + "NoCaps has been disabled!");
                            return true;
                        }
                    }
                    else if (arg[0].equalsIgnoreCase("reload"))
                    {
                        sender.sendMessage(ChatColor.BLUE + "[NoCaps] Reloading the configuration file.");
                        // reloadConfig rereads the file, then loadMyConfig copies NoCapsEnabled
                        // back into the flag, discarding any earlier toggle.
                        reloadConfig();
                        loadMyConfig();
                        return true;
                    }
                    else
                    {
                        sender.sendMessage(ChatColor.BLUE + "[NoCaps] Unknown option. See /nocaps for available options.");
                        return true;
                    }
                }
                else
                {
                    sender.sendMessage(ChatColor.BLUE + "[NoCaps] Unknown option. See /nocaps for available options.");
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onEnable()
    {
        // Settings load first, then the handler is looked up, before chat events can reach the
        // listener.
        loadMyConfig();
        setupPermissions();

        getServer().getPluginManager().registerEvents(new PListener(this), this);
    }

    @Override
    public void onDisable()
    {
        saveMyConfig();
    }

    private void loadMyConfig()
    {
        getConfig().addDefault("Settings.NoCapsEnabled", true);
        getConfig().addDefault("Settings.AllowOverride", true);
        getConfig().options().copyDefaults();

        // getBoolean returns the added default when the key is absent from the file.
        NOCAPS_ENABLED = getConfig().getBoolean("Settings.NoCapsEnabled");

        saveMyConfig();
    }

    private void saveMyConfig()
    {
        // Each key is set to its current value, which is the default when missing, so both keys
        // end up written to the saved file.
        getConfig().set("Settings.NoCapsEnabled", getConfig().getBoolean("Settings.NoCapsEnabled"));
        getConfig().set("Settings.AllowOverride", getConfig().getBoolean("Settings.AllowOverride"));

        saveConfig();
    }

    private void setupPermissions()
    {
        // The static handler survives a disable and re-enable, so a second lookup is skipped.
        if (permissionHandler != null) 
            return;

        Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");

        if (permissionsPlugin == null) 
        {
            log.info("[NoCaps] Permission system not detected, commands will probably fail.");
            return;
        }
        else
        {
            // Assumes the plugin registered under the name "Permissions" is the Permissions class
            // imported above.
            permissionHandler = ((Permissions) permissionsPlugin).getHandler();
            log.info("[NoCaps] Found and will use plugin " + ((Permissions)permissionsPlugin).getDescription().getFullName());
        }

    }

    /**
     * Inner class, so it reads the outer flag, handler and config directly.
     */
    public class PListener implements Listener
    {
        NoCaps plugin;

        public PListener(NoCaps noCaps)
        {
            this.plugin = noCaps;
        }

        @EventHandler
        public void onPlayerChat(PlayerChatEvent event)
        {
            if (NOCAPS_ENABLED)
            {
                Player player = event.getPlayer();
                String msg = event.getMessage();

                // Players with the override permission keep their capitals
                if (getConfig().getBoolean("Settings.AllowOverride") && permissionHandler != null && permissionHandler.has(player, "nocaps.override"))
                    return;

                // toLowerCase uses the default locale.
                msg = msg.toLowerCase();
                event.setMessage(msg);
            }
        }
    }
}

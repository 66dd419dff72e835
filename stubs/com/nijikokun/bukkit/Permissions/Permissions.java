// Stand-in for the Permissions plugin.
package com.nijikokun.bukkit.Permissions;

import com.nijiko.permissions.PermissionHandler;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin implements PermissionHandler
{
    public PermissionHandler getHandler() { return this; }

    public boolean has(Player player, String node) { return getConfig().getBoolean(player.getName() + "." + node); }
}

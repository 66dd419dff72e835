// Stand-in for the Permissions plugin's PermissionHandler.
package com.nijiko.permissions;

import org.bukkit.entity.Player;

public interface PermissionHandler
{
    boolean has(Player player, String node);
}

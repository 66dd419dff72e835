// Stand-in for a Bukkit server; main starts NoCaps here.
package org.bukkit;

import com.lanmelix.nocaps.NoCaps;
import com.nijikokun.bukkit.Permissions.Permissions;
import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Server(File folder, JavaPlugin... plugins)
    {
        for (JavaPlugin plugin : plugins)
        {
            String name = plugin.getClass().getSimpleName();
            this.plugins.put(name, plugin);
            plugin.init(this, new File(folder, name));
            plugin.onEnable();
        }
    }

    /**
     * Returns the server itself, unlike Bukkit, which returns a separate PluginManager.
     */
    public Server getPluginManager() { return this; }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    /**
     * The plugin argument is ignored in this stub.
     */
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    public void say(String line) throws ReflectiveOperationException
    {
        String[] words = line.split(" ", 2);
        Player player = new Player(words[0]);
        String text = words.length > 1 ? words[1] : "";
        if (text.startsWith("/"))
        {
            String[] args = text.substring(1).split(" ");
            // Every plugin gets every command, unlike Bukkit, which routes a command only to the
            // plugin that declares it.
            for (JavaPlugin plugin : plugins.values())
                plugin.onCommand(player, new Command(), args[0], Arrays.copyOfRange(args, 1, args.length));
            return;
        }
        PlayerChatEvent event = new PlayerChatEvent(player, text);
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class))
                    method.invoke(listener, event);
        System.out.println("<" + player.getName() + "> " + event.getMessage());
    }

    public static void main(String[] args) throws Exception
    {
        NoCaps noCaps = new NoCaps();
        Server server = new Server(new File("plugins"), new Permissions(), noCaps);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine())
            server.say(in.nextLine());
        noCaps.onDisable();
    }
}

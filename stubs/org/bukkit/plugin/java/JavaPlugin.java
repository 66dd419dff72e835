// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.Properties;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin
{
    private final Config config = new Config();
    private Server server;
    private File folder;

    public void init(Server server, File folder)
    {
        this.server = server;
        this.folder = folder;
        reloadConfig();
    }

    public Server getServer() { return server; }

    public Description getDescription() { return new Description(); }

    public Config getConfig() { return config; }

    public void reloadConfig()
    {
        config.clear();
        try (Reader in = new FileReader(new File(folder, "config.yml")))
        {
            config.load(in);
        }
        catch (IOException noFileYet)
        {
        }
    }

    public void saveConfig()
    {
        folder.mkdirs();
        try (Writer out = new FileWriter(new File(folder, "config.yml")))
        {
            config.store(out, null);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }

    public void onEnable() { }

    public void onDisable() { }

    public class Description
    {
        public String getFullName() { return JavaPlugin.this.getClass().getName(); }
    }

    /**
     * Backed by Properties, so config.yml is read as key=value lines, not as YAML as in Bukkit.
     */
    public static class Config extends Properties
    {
        /**
         * Stores the default as a real value that saveConfig writes out; Bukkit keeps defaults
         * apart.
         */
        public void addDefault(String key, Object value) { putIfAbsent(key, String.valueOf(value)); }

        public Config options() { return this; }

        public boolean copyDefaults() { return false; }

        public boolean getBoolean(String key) { return Boolean.parseBoolean(getProperty(key)); }

        public void set(String key, Object value) { setProperty(key, String.valueOf(value)); }
    }
}

/*
 * Runs NoCaps on a stub Server rooted in a temporary folder, feeding it "name text" lines and
 * checking the printed chat and command replies.
 */
package com.lanmelix.nocaps;

import static org.junit.Assert.*;

import com.nijikokun.bukkit.Permissions.Permissions;
import java.io.*;
import java.nio.file.Files;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class NoCapsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server start(JavaPlugin... plugins)
    {
        // permissionHandler is static, so it is cleared here to keep one test's handler from
        // leaking into the next.
        NoCaps.permissionHandler = null;
        return new Server(folder.getRoot(), plugins);
    }

    private String say(Server server, String... lines) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Chat lines and player messages both go to System.out, so it is captured while the lines
        // run and restored afterwards.
        System.setOut(new PrintStream(printed));
        for (String line : lines)
            server.say(line);
        System.setOut(out);
        return printed.toString();
    }

    @Test
    public void chatIsLoweredUnlessOverriddenOrToggledOff() throws Exception
    {
        // The stub Permissions reads its folder's config as properties, so this grants Alex the
        // nocaps.override node.
        Files.write(new File(folder.newFolder("Permissions"), "config.yml").toPath(), "Alex.nocaps.override=true".getBytes());
        Server server = start(new Permissions(), new NoCaps());
        assertEquals("<Steve> hello\n<Alex> HeLLo\n", say(server, "Steve HeLLo", "Alex HeLLo"));
        assertTrue(say(server, "Steve /nocaps toggle", "Steve HeLLo").endsWith("<Steve> HeLLo\n"));
        // Turning AllowOverride off and then reloading makes Alex's chat lowercased as well.
        Files.write(new File(folder.getRoot(), "NoCaps/config.yml").toPath(), "Settings.AllowOverride=false".getBytes());
        assertTrue(say(server, "Steve /nocaps reload", "Alex HeLLo").endsWith("<Alex> hello\n"));
    }

    @Test
    public void commandsAnswerHelpAndRefuseMistakes() throws Exception
    {
        Server server = start(new Permissions(), new NoCaps());
        assertTrue(say(server, "Steve /nocaps").contains("/nocaps reload"));
        // Called with no args and a sender that discards replies; this passes as long as it does
        // not throw.
        new NoCaps().onCommand(m -> { }, null, "nocaps", new String[0]);
        assertTrue(say(server, "Steve /nocaps shout").contains("Unknown option"));
        assertTrue(say(server, "Steve /nocaps toggle now").contains("Unknown option"));
        // A server without Permissions must refuse toggle with a notice.
        assertTrue(say(start(new NoCaps()), "Steve /nocaps toggle", "Steve HeLLo").contains("without a Permission system"));
    }
}

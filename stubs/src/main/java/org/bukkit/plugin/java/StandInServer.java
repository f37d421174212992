// Stand-in for a Bukkit server, not the real one: loads the plug-ins in plugins/ and runs console lines as commands.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
    private final Map<String, Boolean> defaultPermissions = new HashMap<String, Boolean>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final CommandSender console = new CommandSender();

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        File folder = new File("plugins");
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), folder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.equals("stop")) {
            server.dispatch(line);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, File folder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(folder, name);
        plugin.logger = Logger.getLogger(name);
        for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(command.toLowerCase(), plugin);
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        for (String node : permissions.keySet()) {
            // Only a default of the boolean true is granted; a Bukkit server also handles op and
            // not op defaults and child permissions, which this stub ignores.
            if (Boolean.TRUE.equals(permissions.get(node).get("default"))) {
                defaultPermissions.put(node, true);
            }
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void dispatch(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("perm")) {
            player(words[1]).permissions.put(words[2], Boolean.parseBoolean(words[3]));
            return;
        }
        CommandSender sender = console;
        if (!line.startsWith("/")) {
            sender = player(words[0]);
            words = Arrays.copyOfRange(words, 1, words.length);
        }
        String label = words[0].substring(1);
        JavaPlugin plugin = commands.get(label.toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // The result of onCommand is dropped here, whereas Bukkit sends the command's usage
        // message to the sender when it is false.
        plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    private Player player(String name) {
        if (!players.containsKey(name)) {
            players.put(name, new Player(name));
            players.get(name).permissions.putAll(defaultPermissions);
        }
        return players.get(name);
    }
}

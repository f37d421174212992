// Stand-in for Bukkit's Player: prints each message it is sent on a line that starts with its name.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    public final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    /**
     * Only nodes set in the map count here; Bukkit also applies operator status and child
     * permissions.
     */
    public boolean hasPermission(String node) {
        return permissions.getOrDefault(node, false);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            Player.this.sendMessage(ComponentSerializer.toString(components));
        }
    }
}

// Stand-in for Bukkit's CommandSender: the console, which prints what it is sent; a Player is one too.
package org.bukkit.command;

public class CommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }
}

/*
 * Stores player reports in the plugin's config.yml and serves them through the report command.
 * Each report sits under "Reports.<id>" with a Reason and a Name, and a stored "ID" counter
 * supplies the next number. onCommand dispatches by argument count. No arguments shows a clickable
 * help menu, "read" shows and deletes one stored report, "clear" wipes them all, and two or more
 * arguments file a new report. Every path that changes the config saves it to disk and then
 * reloads it.
 */
package me.talmerel.ecreport;

import java.io.File;
import java.util.ArrayList;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    
/**
 * Seeds the counter and an empty report store only on first run, when config.yml is absent.
 * saveConfig still runs on every enable, so the file exists afterwards.
 */
public void onEnable() {
if (!new File(getDataFolder(), "config.yml").exists()) 
{
  getConfig().set("Reports", new ArrayList<String>());
  getConfig().set("ID", 1);
} 
  getLogger().info("Enabled!");
  saveConfig();
}
/**
 * Chat prefix put before status and permission-denied replies; the § sequences are Minecraft
 * formatting codes.
 */
public final String prefix = "§8[§9§lEC§d§lReport§8] ";
public void onDisable() {
  getLogger().info("Disabled!");
}
@Override
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
  if (cmd.getName().equalsIgnoreCase("report")) 
  {
if(sender instanceof Player) 
{
  Player player = (Player) sender;
  if(args.length >= 0) 
  {
if(args.length == 0) 
{
  
// Each help line is two components with the same suggest-command click, so clicking either half
// puts the command into the chat box without running it.
if(player.hasPermission("report.help")) 
{
   player.sendMessage("§8§l§m=======§r  §9ECReport §8§l§m=======");
   TextComponent report = new TextComponent();
   TextComponent report2 = new TextComponent();
   TextComponent reportplr = new TextComponent();
   TextComponent reportplr2 = new TextComponent();
   TextComponent reportrd = new TextComponent();
   TextComponent reportrd2 = new TextComponent();
   TextComponent reportclr = new TextComponent(); 
   TextComponent reportclr2 = new TextComponent();
   TextComponent note = new TextComponent();
   TextComponent note2 = new TextComponent();
   TextComponent line = new TextComponent();
   report.setText("§6/report");
   report2.setText(" §8| §9All Commands");
   reportplr.setText("§6/report <player> <reason>");
   reportplr2.setText(" §8| §9Report A Player");
   reportrd.setText("§6/report read");
   reportrd2.setText(" §8| §9Read Reports");
   reportclr.setText("§6/report clear");
   reportclr2.setText(" §8| §9Clear Reports");
   note.setText("§9Click on one of the commands to run.");
   note2.setText("§9Hover over command description to see more information.");
   line.setText("§8§l§m=============================");
   
   report.setBold(true);
   report.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report"));
   report.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§6Click To See All Commands").create() ) );
   report2.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report"));
   report2.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§9Shows a list of all commands that you currently have access to.").create() ) );
   reportplr.setBold(true);
   reportplr.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report <player> <reason>"));
   reportplr.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§6Click To Report A Player").create() ) );
   reportplr2.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report <player> <reason>"));
   reportplr2.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§9Report a player. Specify reason!").create() ) );
   
   reportrd.setBold(true);
   reportrd.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report read"));
   reportrd.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§6Click To Read All Reports").create() ) );
   reportrd2.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report read"));
   reportrd2.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§9Read all reports submitted by players.").create() ) );
   
   reportclr.setBold(true);
   reportclr.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report clear"));
   reportclr.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§6Click To Clear All Reports").create() ) );
   reportclr2.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/report clear"));
   reportclr2.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, 
        new ComponentBuilder("§9Clears all reports submitted by players.").create() ) );
   note.setBold(true);
   
   line.setBold(true);
   
   player.spigot().sendMessage(new BaseComponent[]{report, report2});
   player.spigot().sendMessage(new BaseComponent[]{reportplr, reportplr2});
   player.spigot().sendMessage(line);
   player.spigot().sendMessage(note);
   player.spigot().sendMessage(note2);
   player.spigot().sendMessage(line);
   // Staff entries come after the general entries and the closing divider, and are sent only with
   // this extra permission.
   if(player.hasPermission("report.help.staff")) 
{
   
  player.spigot().sendMessage(new BaseComponent[]{reportrd, reportrd2});
  player.spigot().sendMessage(new BaseComponent[]{reportclr, reportclr2});
  player.spigot().sendMessage(line);
   } 
   }
}
else if(args.length == 1) 
{
  
// A single word other than read or clear matches neither branch and falls through to the final
// return true with no reply.
if(args.length == 1) {
  if(args[0].equalsIgnoreCase("read")) {
  if(player.hasPermission("report.read")) {
   ArrayList<String> reportIDs = new ArrayList<String>();
   // "Reports" is a plain list (not a section) until the first report is stored
   ConfigurationSection reportSection = getConfig().getConfigurationSection("Reports");
   if(reportSection != null) {
     reportIDs.addAll(reportSection.getKeys(false));
   }
   if(reportIDs.isEmpty()) {
     player.sendMessage(" §cNo reports...");
     return true;
     } 
   // Takes the first key returned by getKeys(false), shows that report and deletes it, so each
   // read uses up one report. With keys 1, 2 and 3, three reads show them in turn and a fourth
   // replies "No reports...".
   String id = reportIDs.get(0);
  
   String Reason = getConfig().getString("Reports." + id + ".Reason");
   String Name = getConfig().getString("Reports." + id + ".Name");
     
   // Setting a path to null removes that report entry from the section.
   getConfig().set("Reports." + id, null);
   saveConfig();
   // Reloading after the save makes the in-memory config match what was just written to disk.
   reloadConfig();
     player.sendMessage("§cName: §6" + Name + " §aID: "+ id +" " + "§cReason: " + "§6" + Reason);
     return true;
       }
     else {
       player.sendMessage(prefix + "§cYou do not have permission to use that command!");
       return true;
     }
     
     
   }
   if(args[0].equalsIgnoreCase("clear")) {
    if(player.hasPermission("report.clear")) {
    // Replaces the whole section with an empty list and restarts numbering at 1, so later reports
    // reuse ids that were used before.
    getConfig().set("Reports", new ArrayList<String>());
    getConfig().set("ID", 1);
     saveConfig();
     reloadConfig();
       player.sendMessage(prefix + "§cCleared all reports!");
     return true;
       }
     else {
       player.sendMessage(prefix + "§cYou do not have permission to use that command!");
       return true;
     }
     
     
   }  
 }
}
else if(args.length > 1) 
{
   if(player.hasPermission("report.report")) {
     String reason = "";
     
     // Joins the words after the player name, each followed by a space. The args Bob cheats a lot
     // give the reason "cheats a lot " with a trailing space.
     for(int i = 1; i < args.length;++i) {
     reason = reason + args[i] + " ";
   }
  
    // The stored counter is this report's id. With ID 3 the entry goes to Reports.3.Reason and
    // Reports.3.Name and ID becomes 4, so the reply prints id - 1, which is 3. The name is stored
    // as typed and is not checked against online players.
    int id = getConfig().getInt("ID");
    String name = args[0];
    getConfig().set("Reports." + id + ".Reason", reason);
    getConfig().set("Reports." + id + ".Name", name);
    id = id + 1;
    getConfig().set("ID", id);
    saveConfig();
    reloadConfig();
    
   player.sendMessage(prefix + "§aSuccessfully reported " + name + "!" + " Report id: " + ChatColor.GRAY + (id - 1));
   return true;
     }
   else {
     player.sendMessage(prefix + "§cYou do not have permission to use that command!");
     return true;
   }
  }
}
}
// Reached after the help menu, after an unmatched single argument, and for non-player senders.
return true; 
}
     
return false; 
}

}

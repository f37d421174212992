// Stand-in for Bukkit's JavaPlugin: what a plug-in gets from its host; StandInServer sets its folder and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    File dataFolder;
    Logger logger;
    private ConfigurationSection config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        getConfig();
        dataFolder.mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(new File(dataFolder, "config.yml"))) {
            new Yaml(options).dump(config.values, out);
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    /**
     * Unlike Bukkit, no defaults are taken from a config.yml inside the plug-in jar, so a missing
     * file gives an empty section.
     */
    public void reloadConfig() {
        Map<String, Object> values = null;
        try (Reader in = new FileReader(new File(dataFolder, "config.yml"))) {
            values = new Yaml().load(in);
        } catch (IOException e) {
            // no config.yml yet: start empty
        }
        config = new ConfigurationSection(values == null ? new LinkedHashMap<String, Object>() : values);
    }
}

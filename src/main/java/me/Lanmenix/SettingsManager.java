package me.Lanmenix;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Keeps the plugin's two data files in its data folder: credits.yml holds balances keyed by player
 * name, and calc.yml holds hit counts under "<victim>.<damager>" and killstreaks under
 * "killstreak.<name>".
 */
public class SettingsManager {

	private static final SettingsManager instance = new SettingsManager();
	private File creditFile;
	private File calcFile;
	private FileConfiguration creditData;
	private FileConfiguration calcData;

	private SettingsManager() {
	}

	public static SettingsManager getInstance() {
		return instance;
	}

	/**
	 * Loads both files from the data folder, creating the folder and empty files where missing.
	 * Calling it again loads them again.
	 */
	public void setup(Plugin p) {
		if (!p.getDataFolder().exists()) {
			p.getDataFolder().mkdirs();
		}
		creditFile = new File(p.getDataFolder(), "credits.yml");
		calcFile = new File(p.getDataFolder(), "calc.yml");
		creditData = load(creditFile);
		calcData = load(calcFile);
	}

	private FileConfiguration load(File file) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getCreditData() {
		return creditData;
	}

	public FileConfiguration getCalcData() {
		return calcData;
	}

	public void saveCreditData() {
		save(creditData, creditFile);
	}

	public void saveCalcData() {
		save(calcData, calcFile);
	}

	private void save(FileConfiguration data, File file) {
		try {
			data.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

// Stand-in for NeoForge's ModContainer: reads a registered config from config/<modid>-<type>.toml.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final String modId;

	public ModContainer(String modId) {
		this.modId = modId;
	}

	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		Path file = Path.of("config", modId + "-" + type.name().toLowerCase() + ".toml");
		// A missing file leaves every value at its default here; NeoForge writes the file out with
		// defaults.
		FileConfig config = FileConfig.builder(file).sync().onFileNotFound(FileNotFoundAction.READ_NOTHING).build();
		config.load();
		spec.acceptConfig(config);
	}
}

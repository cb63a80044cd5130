/*
 * Declares the NeoForge config spec, with a master switch, a logging switch and a list of
 * "recipe|item|chance" strings, all built once in the static initializer. buildOverrideTable reads
 * the current list and parses each line into a table of recipe to item to chance, skipping blank
 * lines, #comments and malformed entries. describeTable turns that table back into readable lines.
 * The spec must be loaded before buildOverrideTable calls OVERRIDES.get().
 */
package com.velriren.config;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

public final class ModConfig {
	private static final Logger LOGGER = LogUtils.getLogger();

	public static final ModConfigSpec SPEC;

	public static final ModConfigSpec.BooleanValue ENABLED;
	public static final ModConfigSpec.BooleanValue LOG_APPLIED;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> OVERRIDES;

	/**
	 * Used as the list default when the config has no overrides entry; each entry follows the
	 * recipe|item|chance format that parseLine reads.
	 */
	private static final List<String> DEFAULT_OVERRIDES = List.of(
		"create_ultimate_factory:crushing_blackstone|minecraft:wither_skeleton_skull|0.01",
		"create_ultimate_factory:crushing_blackstone|minecraft:blackstone|0.25",
		"create_ultimate_factory:crushing_netherite|minecraft:netherite_scrap|0.005",
		"create_ultimate_factory:crushing_endstone|minecraft:ender_pearl|0.08",
		"create_ultimate_factory:crushing_endstone|minecraft:end_stone|0.2",
		"create_ultimate_factory:compacting_coalblock|minecraft:diamond|0.3"
	);

	static {
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		builder.comment(
			"Create Probability Tweaker — change chances on existing Create recipe outputs.",
			"Does NOT add new outputs to a recipe; the item must already appear in that recipe's results."
		);
		ENABLED = builder
			.comment("Master switch. If false, no recipe chances are modified.")
			.define("enabled", true);
		LOG_APPLIED = builder
			.comment("Log each successfully applied override at INFO.")
			.define("logApplied", true);

		// Places the overrides key under a custom section; the pop below closes that section
		// before build.
		builder.push("custom");
		// An empty list is accepted, and elements that are not strings fail the validator.
		OVERRIDES = builder
			.comment(
				"Overrides as strings: \"recipeId|itemId|chance\"",
				"Examples below use Create: Ultimate Factory recipes (ignored if that mod is absent).",
				"You can add any Create processing recipe the same way, e.g.:",
				"  \"create:crushing/gravel|minecraft:flint|0.25\"",
				"  \"create:crushing/deepslate_redstone_ore|minecraft:redstone|0.5\"",
				"Chance: 0.0 = never, 1.0 = always (Create-style). 1/20000 => 0.00005",
				"Blank / #comment lines are skipped. Invalid lines log a warning."
			)
			.defineListAllowEmpty(
				"overrides",
				DEFAULT_OVERRIDES,
				() -> "namespace:recipe|namespace:item|0.1",
				o -> o instanceof String
			);
		builder.pop();

		SPEC = builder.build();
	}

	private ModConfig() {
	}

	/**
	 * Entries are inserted in config order, and a later line for the same recipe and item replaces
	 * the earlier chance, because parseLine uses put.
	 */
	public static Map<ResourceLocation, Map<ResourceLocation, Float>> buildOverrideTable() {
		Map<ResourceLocation, Map<ResourceLocation, Float>> table = new LinkedHashMap<>();
		for (String line : OVERRIDES.get()) {
			parseLine(table, line);
		}
		return table;
	}

	private static void parseLine(Map<ResourceLocation, Map<ResourceLocation, Float>> table, String line) {
		if (line == null) {
			return;
		}
		String trimmed = line.trim();
		if (trimmed.isEmpty() || trimmed.startsWith("#")) {
			return;
		}
		// The pipe is escaped because split takes a regex. Trailing empty pieces are dropped, so
		// "a:b|c:d|0.5|" still yields three parts, while "a:b|c:d" yields two and is rejected.
		String[] parts = trimmed.split("\\|");
		if (parts.length != 3) {
			LOGGER.warn("Invalid override (expected recipe|item|chance): {}", trimmed);
			return;
		}
		ResourceLocation recipe = ResourceLocation.tryParse(parts[0].trim());
		ResourceLocation item = ResourceLocation.tryParse(parts[1].trim());
		if (recipe == null || item == null) {
			LOGGER.warn("Invalid resource location in override: {}", trimmed);
			return;
		}
		float chance;
		try {
			chance = Float.parseFloat(parts[2].trim());
		} catch (NumberFormatException ex) {
			LOGGER.warn("Invalid chance in override: {}", trimmed);
			return;
		}
		// Negative chances are dropped without a warning; values above 1 pass through unchanged.
		if (chance < 0F) {
			return;
		}
		// Example: "create:crushing/gravel|minecraft:flint|0.25" stores
		// table[create:crushing/gravel][minecraft:flint] = 0.25, creating the inner map on first
		// use.
		table.computeIfAbsent(recipe, id -> new LinkedHashMap<>()).put(item, chance);
	}

	/**
	 * Produces one line per recipe and item pair in table order, e.g. "create:crushing/gravel →
	 * minecraft:flint = 0.25"; an empty table gives an empty list.
	 */
	public static List<String> describeTable(Map<ResourceLocation, Map<ResourceLocation, Float>> table) {
		List<String> lines = new ArrayList<>();
		table.forEach((recipe, items) -> items.forEach((item, chance) ->
			lines.add(recipe + " → " + item + " = " + chance)));
		return lines;
	}
}

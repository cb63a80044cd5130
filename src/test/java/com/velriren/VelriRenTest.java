package com.velriren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.electronwill.nightconfig.core.Config;
import com.velriren.config.ModConfig;
import com.velriren.patch.ChancePatcher;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

import standin.ProcessingOutput;
import standin.ProcessingRecipe;

class VelriRenTest {
	private static ProcessingOutput output(String item, float chance) {
		return new ProcessingOutput(new ItemStack(new Item(ResourceLocation.tryParse(item))), chance);
	}

	private static MinecraftServer server(String recipe, ProcessingOutput output) {
		MinecraftServer server = new MinecraftServer();
		server.getRecipeManager().add(new RecipeHolder<>(ResourceLocation.tryParse(recipe), new ProcessingRecipe(List.of(output))));
		return server;
	}

	/**
	 * acceptConfig swaps in this config whole, so any key not set here reads as its default.
	 */
	private static void configure(boolean enabled, String... lines) {
		Config config = Config.inMemory();
		config.set("enabled", enabled);
		config.set(List.of("custom", "overrides"), List.of(lines));
		ModConfig.SPEC.acceptConfig(config);
	}

	@Test
	void serverStartAppliesDefaultOverrides() {
		new VelriRen(new ModContainer(VelriRen.MODID));
		ProcessingOutput pearl = output("minecraft:ender_pearl", 0.05F);
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(server("create_ultimate_factory:crushing_endstone", pearl)));
		// 0.08 can only come from the default overrides, since this test configures no lines.
		assertEquals(0.08F, pearl.getChance());
	}

	@Test
	void overrideLinesSkipWhatIsInvalidAndLaterLinesWin() {
		// These lines are expected to be skipped: blank and # lines, a line without a chance, the
		// uppercase id that tryParse rejects, a non-numeric chance and a negative chance. Of the
		// valid a:r|b:i lines, the trimmed 0.3 comes last and wins, and 0 is kept as 0.0.
		configure(true, " ", "# note", "a:r|b:i", "A:r|b:i|0.1", "a:r|b:i|x", "a:r|b:j|-1", "a:r|b:i|0.2", " a:r | b:i | 0.3 ", "a:s|b:k|0");
		assertEquals(List.of("a:r → b:i = 0.3", "a:s → b:k = 0.0"), ModConfig.describeTable(ModConfig.buildOverrideTable()));
	}

	@Test
	void patchChangesOnlyWhatItFinds() {
		ProcessingOutput flint = output("minecraft:flint", 0.1F);
		MinecraftServer server = server("create:crushing/gravel", flint);
		configure(false, "create:crushing/gravel|minecraft:flint|0.5");
		ChancePatcher.apply(server.getRecipeManager());
		assertEquals(0.1F, flint.getChance());
		// Only the flint line matches a recipe output; the line naming minecraft:gravel and the
		// one naming create:missing must change nothing.
		configure(true, "create:crushing/gravel|minecraft:flint|0.5", "create:crushing/gravel|minecraft:gravel|0.7",
			"create:missing|minecraft:flint|0.7");
		ChancePatcher.apply(server.getRecipeManager());
		assertEquals(0.5F, flint.getChance());
	}
}

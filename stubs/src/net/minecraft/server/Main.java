// Stand-in for the server's start: loads the mod named in args[0] as the loader does, posts ServerStartedEvent, prints each output's chance.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import standin.ProcessingOutput;
import standin.ProcessingRecipe;

public final class Main {
	public static void main(String[] args) throws ReflectiveOperationException {
		// Minecraft's own Main takes no mod class; here args[0] names the entry class, and its
		// @Mod value becomes the container's id.
		Class<?> modClass = Class.forName(args[0]);
		modClass.getConstructor(ModContainer.class).newInstance(new ModContainer(modClass.getAnnotation(Mod.class).value()));
		MinecraftServer server = new MinecraftServer();
		add(server, "create_ultimate_factory:crushing_blackstone", "minecraft:wither_skeleton_skull", 0.001F, "minecraft:blackstone", 0.5F);
		add(server, "create_ultimate_factory:crushing_endstone", "minecraft:ender_pearl", 0.05F, "minecraft:end_stone", 0.5F);
		add(server, "create:crushing/gravel", "minecraft:flint", 0.1F, "minecraft:gravel", 1F);
		add(server, "create:milling/wheat", "create:wheat_flour", 1F, "minecraft:wheat_seeds", 0.25F);
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
		for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
			for (ProcessingOutput output : ((ProcessingRecipe) holder.value()).getRollableResults()) {
				System.out.println(holder.id() + " " + BuiltInRegistries.ITEM.getKey(output.getStack().getItem()) + " " + output.getChance());
			}
		}
	}

	private static void add(MinecraftServer server, String id, String first, float firstChance, String second, float secondChance) {
		server.getRecipeManager().add(new RecipeHolder<>(ResourceLocation.tryParse(id), new ProcessingRecipe(List.of(
			new ProcessingOutput(new ItemStack(new Item(ResourceLocation.tryParse(first))), firstChance),
			new ProcessingOutput(new ItemStack(new Item(ResourceLocation.tryParse(second))), secondChance)))));
	}
}

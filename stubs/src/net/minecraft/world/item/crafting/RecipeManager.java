// Stand-in for Minecraft's RecipeManager: the server's recipes by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only recipes passed to add, not Minecraft's data-pack recipes.
 */
public class RecipeManager {
	private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

	public void add(RecipeHolder<?> holder) {
		recipes.put(holder.id(), holder);
	}

	public Collection<RecipeHolder<?>> getRecipes() {
		return recipes.values();
	}

	public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
		return Optional.ofNullable(recipes.get(id));
	}
}

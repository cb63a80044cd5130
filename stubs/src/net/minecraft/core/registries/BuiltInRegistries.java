// Stand-in for Minecraft's BuiltInRegistries: the item registry gives each item's id.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
	public static final ItemRegistry ITEM = new ItemRegistry();

	public static final class ItemRegistry {
		public ResourceLocation getKey(Item item) {
			return item.id();
		}
	}
}

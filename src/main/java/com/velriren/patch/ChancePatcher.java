/*
 * Rewrites the chance on outputs that already exist on loaded recipes, using the override table
 * parsed by ModConfig. apply looks up each configured recipe in the given RecipeManager, pulls its
 * output collection by reflection, reads each output's ItemStack, and writes the new chance into
 * every output whose item id matches. The helpers try public methods first and fall back to
 * scanning declared fields up the class hierarchy. They swallow reflection failures, so one
 * unusual recipe class does not stop the pass.
 */
package com.velriren.patch;

import com.velriren.VelriRen;
import com.velriren.config.ModConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Patches chance values on <strong>existing</strong> Create processing recipe outputs.
 *
 * <p>Uses reflection on the recipe and output classes to read the outputs and set their
 * {@code chance} field.
 */
public final class ChancePatcher {

	private ChancePatcher() {
	}

	public static void apply(RecipeManager recipeManager) {
		// isLoaded is checked first, so ENABLED is only read once the spec has loaded.
		if (!ModConfig.SPEC.isLoaded() || !ModConfig.ENABLED.get()) {
			VelriRen.LOGGER.info("Create Probability Tweaker disabled or config not loaded yet.");
			return;
		}

		Map<ResourceLocation, Map<ResourceLocation, Float>> overrides = ModConfig.buildOverrideTable();
		if (overrides.isEmpty()) {
			VelriRen.LOGGER.info("No chance overrides configured.");
			return;
		}
		VelriRen.LOGGER.info("Chance overrides: {}", ModConfig.describeTable(overrides));

		int applied = 0;
		int missingRecipes = 0;
		int missingOutputs = 0;

		// A recipe that cannot be found adds one to missingRecipes, however many items were
		// configured for it.
		for (var recipeEntry : overrides.entrySet()) {
			ResourceLocation recipeId = recipeEntry.getKey();
			Optional<RecipeHolder<?>> holder = findRecipe(recipeManager, recipeId);
			if (holder.isEmpty()) {
				missingRecipes++;
				VelriRen.LOGGER.debug("Recipe not found (mod missing or id wrong): {}", recipeId);
				continue;
			}

			Object recipe = holder.get().value();
			Collection<?> outputs = extractOutputs(recipe);
			// A recipe with no readable outputs is skipped without adding to either missing
			// counter.
			if (outputs == null || outputs.isEmpty()) {
				VelriRen.LOGGER.warn("Could not read outputs for recipe {}", recipeId);
				continue;
			}

			for (var itemEntry : recipeEntry.getValue().entrySet()) {
				ResourceLocation itemId = itemEntry.getKey();
				float newChance = itemEntry.getValue();
				boolean matched = false;

				// Every output is scanned instead of stopping at the first match, so an item
				// listed twice on a recipe gets the chance on both entries and adds to applied
				// twice.
				for (Object output : outputs) {
					ItemStack stack = readStack(output);
					if (stack == null || stack.isEmpty()) {
						continue;
					}
					Item item = stack.getItem();
					ResourceLocation stackId = BuiltInRegistries.ITEM.getKey(item);
					if (!itemId.equals(stackId)) {
						continue;
					}
					if (setChance(output, newChance)) {
						matched = true;
						applied++;
						if (ModConfig.LOG_APPLIED.get()) {
							VelriRen.LOGGER.info("Set chance {} → {} to {}", recipeId, itemId, newChance);
						}
					}
				}

				// missingOutputs counts configured items, not outputs; an item whose matching
				// stacks all failed setChance is counted here too.
				if (!matched) {
					missingOutputs++;
					VelriRen.LOGGER.warn("Output {} not found on recipe {}", itemId, recipeId);
				}
			}
		}

		VelriRen.LOGGER.info(
			"Chance patch complete: {} applied, {} missing recipes, {} missing outputs",
			applied, missingRecipes, missingOutputs
		);
	}

	/**
	 * byKey is resolved by name at run time. If it is absent, throws, or returns something other
	 * than an Optional, the code falls back to a linear scan of getRecipes that compares holder
	 * ids.
	 */
	private static Optional<RecipeHolder<?>> findRecipe(RecipeManager manager, ResourceLocation id) {
		try {
			Method byKey = RecipeManager.class.getMethod("byKey", ResourceLocation.class);
			Object result = byKey.invoke(manager, id);
			if (result instanceof Optional<?> optional) {
				return (Optional<RecipeHolder<?>>) optional;
			}
		} catch (ReflectiveOperationException ignored) {
		}

		for (RecipeHolder<?> holder : manager.getRecipes()) {
			if (holder.id().equals(id)) {
				return Optional.of(holder);
			}
		}
		return Optional.empty();
	}

	private static Collection<?> extractOutputs(Object recipe) {
		// The method names are tried in this order and the first that returns a Collection wins,
		// so getRollableResults takes precedence over getResults when both exist.
		for (String methodName : List.of("getRollableResults", "getResults", "getFluidResults")) {
			try {
				Method method = recipe.getClass().getMethod(methodName);
				Object value = method.invoke(recipe);
				if (value instanceof Collection<?> collection) {
					return collection;
				}
			} catch (ReflectiveOperationException ignored) {
			}
		}

		// The fallback walks from the concrete class up to, but not including, Object. It returns
		// the first field whose lowercased name contains "result" and holds a Collection; null
		// means nothing matched.
		for (Class<?> type = recipe.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				String name = field.getName().toLowerCase();
				if (!name.contains("result")) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(recipe);
					if (value instanceof Collection<?> collection) {
						return collection;
					}
				} catch (ReflectiveOperationException ignored) {
				}
			}
		}
		return null;
	}

	private static ItemStack readStack(Object processingOutput) {
		// The first of these no-argument methods that returns an ItemStack decides the result;
		// outputs exposing none of them yield null and are skipped by apply.
		for (String methodName : List.of("getStack", "getItem", "getOutput")) {
			try {
				Method method = processingOutput.getClass().getMethod(methodName);
				Object value = method.invoke(processingOutput);
				if (value instanceof ItemStack stack) {
					return stack;
				}
			} catch (ReflectiveOperationException ignored) {
			}
		}
		return null;
	}

	private static boolean setChance(Object processingOutput, float newChance) {
		Class<?> type = processingOutput.getClass();
		// The nearest class that declares a field named chance is used. A float field gets the
		// value directly, a double field gets the widened value, and any other type is set with
		// the boxed Float.
		while (type != null && type != Object.class) {
			try {
				Field chanceField = type.getDeclaredField("chance");
				chanceField.setAccessible(true);
				if (chanceField.getType() == float.class) {
					chanceField.setFloat(processingOutput, newChance);
					return true;
				}
				if (chanceField.getType() == double.class) {
					chanceField.setDouble(processingOutput, newChance);
					return true;
				}
				chanceField.set(processingOutput, newChance);
				return true;
			} catch (NoSuchFieldException ignored) {
				type = type.getSuperclass();
			} catch (ReflectiveOperationException ex) {
				VelriRen.LOGGER.warn("Failed to set chance on {}", processingOutput.getClass().getName(), ex);
				return false;
			}
		}
		return false;
	}
}

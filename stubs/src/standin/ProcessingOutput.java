// Stand-in for a processing recipe's output: a stack and the chance it comes out.
package standin;

import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {
	private final ItemStack stack;
	private float chance;

	public ProcessingOutput(ItemStack stack, float chance) {
		this.stack = stack;
		this.chance = chance;
	}

	public ItemStack getStack() {
		return stack;
	}

	public float getChance() {
		return chance;
	}
}

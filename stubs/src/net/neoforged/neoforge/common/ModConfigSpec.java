// Stand-in for NeoForge's ModConfigSpec: values come from the config the loader hands over; a missing or invalid one gives its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
	private UnmodifiableConfig config;

	public void acceptConfig(UnmodifiableConfig config) {
		this.config = config;
	}

	public boolean isLoaded() {
		return config != null;
	}

	public static class Builder {
		private final ModConfigSpec spec = new ModConfigSpec();
		private final List<String> path = new ArrayList<>();

		/**
		 * Comments are dropped here; NeoForge keeps them for the config file.
		 */
		public Builder comment(String... lines) {
			return this;
		}

		public Builder push(String name) {
			path.add(name);
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return new BooleanValue(spec, key(name), defaultValue);
		}

		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
				Supplier<T> newElement, Predicate<Object> elementValidator) {
			return new ConfigValue<>(spec, key(name), defaultValue, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
		}

		public ModConfigSpec build() {
			return spec;
		}

		private List<String> key(String name) {
			List<String> key = new ArrayList<>(path);
			key.add(name);
			return key;
		}
	}

	public static class ConfigValue<T> {
		private final ModConfigSpec spec;
		private final List<String> path;
		private final T defaultValue;
		private final Predicate<Object> valid;

		ConfigValue(ModConfigSpec spec, List<String> path, T defaultValue, Predicate<Object> valid) {
			this.spec = spec;
			this.path = path;
			this.defaultValue = defaultValue;
			this.valid = valid;
		}

		@SuppressWarnings("unchecked")
		public T get() {
			// Before acceptConfig this throws NullPointerException; NeoForge throws
			// IllegalStateException for a config that is not loaded.
			Object value = spec.config.get(path);
			return valid.test(value) ? (T) value : defaultValue;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(ModConfigSpec spec, List<String> path, boolean defaultValue) {
			super(spec, path, defaultValue, o -> o instanceof Boolean);
		}
	}
}

// Stand-in for Bukkit's FireworkEffect (Spigot 1.8.8 API).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BALL, CREEPER
	}

	private final Type type;
	private final List<Color> colors;
	private final boolean flicker;

	private FireworkEffect(Type type, List<Color> colors, boolean flicker) {
		this.type = type;
		this.colors = colors;
		this.flicker = flicker;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return type + colors.toString() + (flicker ? " flicker" : "");
	}

	public static final class Builder {
		private Type type = Type.BALL;
		private final List<Color> colors = new ArrayList<>();
		private boolean flicker;

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		/**
		 * Builds even with no colour; Bukkit's build throws IllegalStateException when no colour
		 * was given.
		 */
		public FireworkEffect build() {
			return new FireworkEffect(type, new ArrayList<>(colors), flicker);
		}
	}
}

/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit;

public final class FireworkEffect {
	public enum Type {
		BURST
	}

	private final String description;

	private FireworkEffect(String description) {
		this.description = description;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return description;
	}

	public static final class Builder {
		private boolean flicker, trail;
		private Type type;
		private Color color, fade;

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			this.color = color;
			return this;
		}

		public Builder withFade(Color fade) {
			this.fade = fade;
			return this;
		}

		/**
		 * Builds with one color or none; Bukkit's builder keeps every color given and refuses to
		 * build without one.
		 */
		public FireworkEffect build() {
			return new FireworkEffect(type + " " + color + " fading to " + fade + (flicker ? " flicker" : "") + (trail ? " trail" : ""));
		}
	}
}

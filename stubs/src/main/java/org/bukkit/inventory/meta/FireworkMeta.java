/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta implements Cloneable {
	private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;

	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	/**
	 * Any value is kept, whereas Bukkit rejects a power below 0 or above 128.
	 */
	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public FireworkMeta clone() {
		try {
			FireworkMeta copy = (FireworkMeta) super.clone();
			copy.effects = new ArrayList<FireworkEffect>(effects);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return effects + ", power " + power;
	}
}

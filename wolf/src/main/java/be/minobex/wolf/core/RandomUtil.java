/*
 * Picks a pseudo-random int from min inclusive to max exclusive. max must be greater than min, or
 * nextInt throws.
 */
package be.minobex.wolf.core;

import java.util.Random;

public class RandomUtil {
	public static int randomInt(int min, int max) {
		return new Random().nextInt(max-min)+min;
	}
}

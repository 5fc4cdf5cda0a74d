package be.minobex.wolf.violations;

import java.util.Random;

/**
 * Makes up a name a player could have: syllables, maybe a number, at most 16 characters.
 */
public class NameGenerator {

	private static final String[] SYLLABLES = {"ka", "ro", "mi", "ta", "lu", "ne", "zo", "vi", "sha", "dex", "fin", "gor", "pa", "el", "tor", "bri"};
	private static final Random random = new Random();

	public static String generateName() {
		StringBuilder name = new StringBuilder();
		for (int i = 2 + random.nextInt(3); i > 0; i--) {
			name.append(SYLLABLES[random.nextInt(SYLLABLES.length)]);
		}
		name.setCharAt(0, Character.toUpperCase(name.charAt(0)));
		if (random.nextBoolean()) {
			name.append(random.nextInt(1000));
		}
		return name.length() > 16 ? name.substring(0, 16) : name.toString();
	}
}

// Stand-in for Bukkit's Color (Spigot 1.8.8 API): the colours the plug-in names.
package org.bukkit;

public final class Color {
	public static final Color RED = new Color(0xFF0000);
	public static final Color NAVY = new Color(0x000080);
	public static final Color GREEN = new Color(0x008000);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	@Override
	public String toString() {
		return String.format("#%06X", rgb);
	}
}

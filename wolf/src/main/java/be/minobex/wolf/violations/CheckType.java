/*
 * Lists each check with a display name, numeric ID, config key, warning threshold, delay and
 * default cancel mode. Each constant's constructor reads overrides from the plugin config under
 * checks.<key>, so Wolf's instance and config must be ready before this enum is first touched.
 * Constants are shared, so withSubtitle changes the subtitle for every user of that constant.
 */
package be.minobex.wolf.violations;

import be.minobex.wolf.main.Wolf;

public enum CheckType {

	FORCEFIELD("Forcefield | KillAura", 2, "killaura", 1, 1000, true), FLY("Fly", 1, "fly", 4, 1000, true),
	FASTBOW("FastBow", 3, "fastbow", 2, 1000, true), NOFALL("NoFall", 4, "nofall", 1, 1000, true),
	FASTBREAK("FastBreak", 5, "fastbreak", 1, 1000, true), HACKEDCLIENT("Modified Client", 6, "hackedclient", 2, 1000, true),
	/**
	 * AUTOCLICK is the only constant created with a subtitle, "0c/s".
	 */
	AUTOCLICK("AutoClick","0c/s", 7, "autoclick", 3, 1000, true), AUTO_SNEAK("AutoSneak", 8, "autosneak", 1, 1000, true),
	INVENTORY_HACK("Inventory Hack", 9, "inventoryhack", 4, 1000, true),
	SPEED_HACK("SpeedHack", 10, "speedhack", 2, 1000, true), FREECAM("Freecam", 11, "freecam", 1, 1000, true),
	ANTI_KNOCKBACK("AntiKnockback", 12, "antiknockback", 3, 1000, false),
	JETPACK("JetPack", 13, "jetpack", 3, 0, true),
	WATERWALK("WaterWalk | Jesus", 14, "waterwalk", 3,  1000, true),
	PING("Modified ping", 15, "ping", 0, 0, true),
	BLINK("Blink | FreeCam", 16, "blink", 0, 0, true);

	String displayName;

	/**
	 * Returns a copy of the constants array, so callers can change it without affecting other
	 * lookups.
	 */
	public static CheckType[] copyValues() {
		return values().clone();
	}
	
	/**
	 * Empty unless set by the seven-argument constructor or withSubtitle.
	 */
	String subtitle = "";
	
	int typeId;
	String configKey;
	boolean enabled;
	int warningThreshold;
	int delay;
	boolean cancelMode;
	
	CheckType(String name, int typeId, String idName, int threshold, int delay, boolean cancelled) {
		this.displayName = name;
		this.typeId = typeId;
		this.configKey = idName;
		// The config's entries override these defaults
		this.enabled = true;
		this.warningThreshold = threshold;
		this.delay = delay;
		this.cancelMode = cancelled;
		// Each key is applied only when present, e.g. FLY with no entries keeps delay 1000, while
		// checks.fly.delay set to 500 makes getInterval return 500.
		if(Wolf.getInstance().getConfig().get("checks." + getConfigKey() + ".delay") != null) {
			this.delay = Wolf.getInstance().getConfig().getInt("checks." + getConfigKey() + ".delay");
		}
		if(Wolf.getInstance().getConfig().get("checks." + getConfigKey() + ".warning-threshold") != null) {
			this.warningThreshold = Wolf.getInstance().getConfig().getInt("checks." + getConfigKey() + ".warning-threshold");
		}
		if(Wolf.getInstance().getConfig().get("checks." + getConfigKey() + ".enabled") != null) {
			this.enabled = Wolf.getInstance().getConfig().getBoolean("checks." + getConfigKey() + ".enabled");
		}
		if(Wolf.getInstance().getConfig().get("checks." + getConfigKey() + ".cancel-mode") != null) {
			this.cancelMode = Wolf.getInstance().getConfig().getBoolean("checks." + getConfigKey() + ".cancel-mode");
		}
	}
	
	/**
	 * Runs the main constructor first, so the config is read before the subtitle is set.
	 */
	CheckType(String name, String subtitle, int typeId, String idName, int threshold, int delay, boolean cancelled) {
		this(name, typeId, idName, threshold, delay, cancelled);
		this.subtitle = subtitle;
	}

	/**
	 * Linear search over IDs 1 to 16; any other ID, such as 0 or 17, returns null.
	 */
	public static CheckType fromTypeId(int typeId) {
		for (CheckType type : copyValues()) {
			if (type.getTypeId() == typeId)
				return type;
		}
		return null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Changes the shared constant and returns it, so a subtitle set for one report stays for later
	 * ones until set again.
	 */
	public CheckType withSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public int getTypeId() {
		return typeId;
	}
	
	public String getConfigKey() {
		return configKey;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public int getThreshold() {
		return warningThreshold;
	}
	
	public int getInterval() {
		return delay;
	}
	
	public boolean isCancelMode() {
		return cancelMode;
	}
}

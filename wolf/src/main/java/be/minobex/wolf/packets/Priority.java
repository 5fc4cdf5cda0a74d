package be.minobex.wolf.packets;

public enum Priority {
	
	/**
	 * 
	 * 
	 * Priority of a Check
	 * 
	 * 
	 * 
	 */
	
	HIGH,
	HIGHEST,
	NORMAL,
	LOW

}

/*
 * Base for a check that runs once after a countdown: the scheduler calls tick every tick and calls
 * execute when getDelay reaches exactly zero.
 */
package be.minobex.wolf.tasks;

public abstract class DelayedCheckTask {
	int delay;
	String name;

	public DelayedCheckTask(int delay, String name) {
		this.delay = delay;
		this.name = name;
	}

	public abstract void execute();

	public int getDelay() {
		return delay;
	}

	public void tick() {
		delay--;
	}
}

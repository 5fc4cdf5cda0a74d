/*
 * Flags players whose tracked position has not changed shortly after the server sends them a
 * velocity packet. handle keeps only velocity aimed at the receiving player's own entity and
 * schedules a delayed task, which later compares the player's current and previous tracked
 * locations.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.data.TrackedLocation;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.tasks.CheckScheduler;
import be.minobex.wolf.tasks.DelayedCheckTask;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class AntiKnockbackCheck extends PacketHandler {

	public AntiKnockbackCheck() {
		super(new ArrayList<PacketType>() {{ add(PacketType.VELOCITY); }}, Priority.NORMAL, CheckType.ANTI_KNOCKBACK);
	}
	
	@Override
	public void handle(PacketEvent packet, Player p) {
		// Field a holds the entity the velocity applies to, so velocity for other entities is
		// ignored.
		if ((int)packet.getFieldValue("a") == p.getEntityId()) {
			// A player who has not moved a few ticks after the velocity packet ignored the knockback
			CheckScheduler.schedule(new DelayedCheckTask(3, "VELOCITYCHECK" + p.getEntityId() + System.currentTimeMillis()) {
				@Override
				public void execute() {
					WolfPlayer wp = WolfPlayer.get(p.getUniqueId());
					// A player standing in a cobweb is exempt.
					if (samePosition(wp.getLocation(), wp.getLocation().getPrevious()) && wp.getLocation().getBlock().getType() != Material.WEB) wp.addViolation(CheckType.ANTI_KNOCKBACK);
				}
			});
		}
	}
	
	private boolean samePosition(TrackedLocation first, TrackedLocation second) {
		// A missing location counts as movement, so no violation is raised until two locations are
		// tracked.
		if (first == null || second == null) return false;
		return first.getX() == second.getX() && first.getY() == second.getY() && first.getZ() == second.getZ();
	}

}

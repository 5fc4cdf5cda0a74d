/*
 * Each keep-alive packet counts as a strike when the player's record of sent packets holds none of
 * the four movement types. A first strike is stored in the violations map, and a delayed task
 * removes it after 320. A second strike while the first is still stored adds a real FREECAM
 * violation and clears the stored strike. Both branches also set a temporary FREECAM flag, for
 * 4000 and 3000 respectively.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.tasks.CheckScheduler;
import be.minobex.wolf.tasks.DelayedCheckTask;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FreecamCheck extends PacketHandler {
    /**
     * Pending strike count per player UUID, shared between handle and the scheduled clearing task.
     * The handle logic keeps each value at 0 or 1.
     */
    Map<UUID, Integer> violations = new HashMap<>();

    /**
     * The FreecamCheck constructor
     */
    public FreecamCheck() {
        super(new ArrayList<PacketType>() {{
            add(PacketType.KEEP_ALIVE);
        }}, Priority.NORMAL, CheckType.FREECAM);
    }

    @Override
    public void handle(PacketEvent packet) {
        WolfPlayer p = WolfPlayer.get(packet.getPlayer().getUniqueId());
        if (!p.canFlag(CheckType.FREECAM)) {
            return;
        }

        if (!p.getSentPackets().contains(PacketType.FLYING) && !p.getSentPackets().contains(PacketType.POSITION) && !p.getSentPackets().contains(PacketType.LOOK) && !p.getSentPackets().contains(PacketType.POSITION_LOOK)) {
            // The getViolations call also inserts 0 for a player seen for the first time. A lone
            // empty keep-alive therefore always lands here first.
            if (getViolations(p) < 1) {
                // This task removes the stored strike after its delay, so two empty keep-alives
                // only escalate when they fall within that window.
                CheckScheduler.schedule(new DelayedCheckTask(320, p.getPlayer().getUniqueId() + " freecam detection") {

                    @Override
                    public void execute() {
                        if (violations.containsKey(p.getUuid())) {
                            violations.remove(p.getUuid());
                        }
                    }
                });
                addViolation(p);
                p.addTemporaryFlag(CheckType.FREECAM, 4000);
            } else {
                p.addViolation(CheckType.FREECAM);
                p.addTemporaryFlag(CheckType.FREECAM, 3000);
                // Removing the entry resets the pair, so the next empty keep-alive starts a new
                // window instead of adding another violation at once.
                if (violations.containsKey(p.getUuid())) {
                    violations.remove(p.getUuid());
                }
            }
        }
    }

    /**
     * Returns the stored count, inserting 0 on first lookup so the map holds an entry for the
     * player after any call.
     */
    private int getViolations(WolfPlayer p) {
        if (violations.get(p.getUuid()) == null) {
            violations.put(p.getUuid(), 0);
            return 0;
        }
        return violations.get(p.getUuid());
    }

    /**
     * Reads through getViolations, so a missing entry becomes 1 rather than failing on a null.
     */
    private void addViolation(WolfPlayer p) {
        violations.put(p.getUuid(), getViolations(p) + 1);
    }

}

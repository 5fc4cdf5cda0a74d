/*
 * Reacts to USE_ENTITY packets from players who can act. If the used entity id matches one of
 * BotManager's bots, that bot is despawned and a new FakePlayer is spawned two blocks behind the
 * player, so each hit makes another bot appear. Hits are counted per player UUID in
 * BotManager.touchedBots. A count above 4 adds a FORCEFIELD violation and removes the player from
 * both touchedBots and busyPlayers, which ends that round of checking.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.bots.BotManager;
import be.minobex.wolf.bots.BotSpawnUtil;
import be.minobex.wolf.bots.FakePlayer;
import be.minobex.wolf.util.LocationPair;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.violations.CheckType;

import org.bukkit.entity.Player;

public class ForcefieldCheck extends PacketHandler {

    public ForcefieldCheck() {
        super(PacketType.USE_ENTITY, Priority.NORMAL, CheckType.FORCEFIELD);
    }

    @Override
    public void handle(PacketEvent e) {
        Player p = e.getPlayer();
        WolfPlayer wp = WolfPlayer.get(p.getUniqueId());
        if (wp.canAct()) {
            if (e.getPacketType() == PacketType.USE_ENTITY) {
                // The entity id is read reflectively from the packet field named "a" and cast to
                // int.
                int entityID = (int) e.getFieldValue("a");
                if (BotManager.getBots().contains(BotManager.findBot(entityID))) {
                    BotManager.findBot(entityID).despawn();

                    LocationPair location = BotSpawnUtil.behindPlayerWithYaw(p, 2);
                    FakePlayer npc = new FakePlayer(p, location.getLocation(), location.isHidden());
                    npc.spawn();

                    // Increments the player's touch count by writing the new value straight into
                    // the shared map.
                    BotManager.touchedBots.put(p.getUniqueId(), BotManager.getTouchedBots(p.getUniqueId()) + 1);

                    // For example, a hit that raises the count from 4 to 5 is the first to flag.
                    if (BotManager.getTouchedBots(p.getUniqueId()) > 4) {
                        wp.addViolation(CheckType.FORCEFIELD);
                        BotManager.touchedBots.remove(p.getUniqueId());
                        BotManager.busyPlayers.remove(p.getUniqueId());
                    }
                }
            }
        }
    }
}

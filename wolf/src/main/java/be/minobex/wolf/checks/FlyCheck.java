/*
 * Looks for hovering and false on-ground claims in POSITION and POSITION_LOOK packets, at HIGH
 * priority. For players who are not flying and whose game mode is neither creative nor the one
 * with value 3, it reads x, y and z from the packet. The field names it reads depend on whether
 * the active check handler is a LegacyProtocol. It runs two tests against the WolfPlayer's chain
 * of tracked locations, and each test adds a FLY violation and sets cancellation from the check's
 * cancel mode. Every packet ends by handing the new location to updateLocationTimed, which builds
 * up the history that the next packet compares against.
 */
package be.minobex.wolf.checks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.data.TrackedLocation;
import be.minobex.wolf.util.LocationUtil;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.PacketEvent;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.Priority;
import be.minobex.wolf.packets.protocol.LegacyProtocol;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class FlyCheck extends PacketHandler {

    /**
     * The FlyCheck constructor
     */
    public FlyCheck() {
        // The double-brace initializer builds the list of packet types this handler subscribes to.
        super(new ArrayList<PacketType>() {{
            add(PacketType.POSITION);
            add(PacketType.POSITION_LOOK);
        }}, Priority.HIGH, CheckType.FLY);
    }

    Map<WolfPlayer, Long> flyTimes = new HashMap<>();

    @Override
    public void handle(PacketEvent ppacket) {

        Player p = ppacket.getPlayer();
        WolfPlayer wp = WolfPlayer.get(ppacket.getPlayer().getUniqueId());
        // The coordinates start at 0.0 and l starts as null, and they keep those values when the
        // player is exempt from the checks below.
        Double y = 0.0;
        Double x = 0.0;
        Double z = 0.0;
        Location l= null;
        String OnGround = null;

        if (!p.isFlying() && p.getGameMode() != GameMode.CREATIVE && p.getGameMode().getValue() != 3) {
            // Moving while InventoryCheck has recorded an open inventory counts as an inventory
            // hack, unless the player is above ground or in liquid below, as judged by WolfPlayer.
            if (wp.getOpenInventory() != null && !wp.isAboveGround() && !wp.isInLiquidBelow()) {
                wp.addViolation(CheckType.INVENTORY_HACK);
            }
            // The two packet layouts keep the coordinates and the on-ground flag under different
            // member names. OnGround holds the name of the method called later to read that flag.
            if (Wolf.getInstance().getCheckHandler() instanceof LegacyProtocol) {
                y = ppacket.getDoubleValue("b");
                x = ppacket.getDoubleValue("a");
                z = ppacket.getDoubleValue("c");
                ppacket.getFloatValue("d");
                ppacket.getFloatValue("e");
                OnGround = "f";
            } else {
                y = ppacket.getDoubleValue("d");
                x = ppacket.getDoubleValue("c");
                z = ppacket.getDoubleValue("e");
                ppacket.getFloatValue("g");
                ppacket.getFloatValue("h");
                OnGround = "i";
            }
            // Yaw and pitch come from the tracked location, not from the packet.
            l = new Location(p.getPlayer().getWorld(), x, y, z, wp.getLocation().getYaw(), wp.getLocation().getPitch());
            TrackedLocation l1 = wp.getLocation();

            if (l1 != null) {
                TrackedLocation l2 = l1.getPrevious();

                if (l2 != null) {
                    TrackedLocation l3 = l2.getPrevious();

                    if (l3 != null) {

                        // Hover test: the y value must be exactly equal across four samples, with
                        // none on the ground and the current one in the air. For example, y = 70.0
                        // in the packet and 70.0, 70.0, 70.0 in the last three tracked locations
                        // flags the player.
                        if (l.getY() == l1.getY() &&
                                l1.getY() == l2.getY() &&
                                l2.getY() == l3.getY() &&
                                !LocationUtil.isOnGround(l) &&
                                !LocationUtil.isOnGround(l1) &&
                                !LocationUtil.isOnGround(l2) &&
                                !LocationUtil.isOnGround(l3) &&
                                LocationUtil.isInAir(l)
                        ) {

                            // Passing false when cancel mode is off also clears any cancellation
                            // set earlier on this event.
                            ppacket.setCancelled(CheckType.FLY.isCancelMode());
                            wp.addViolation(CheckType.FLY);
                        }
                    }
                }
            }

            // The ground-mismatch test runs only for players who are not suspicious, can act, can
            // be flagged for FLY, are not on a block and are not flying.
            if (!wp.isSuspicious() && wp.canAct() && wp.canFlag(CheckType.FLY) && !wp.isOnBlock() &&
                    !p.isFlying()) {

                // Seeds a tracked location with zero yaw and pitch so that later reads of the
                // history have a starting point.
                if (wp.getLocation() == null) {
                    wp.updateLocation(x, y, z, 0f , 0f);
                }
                if (wp.hasRecentlyMoved()) {
                    wp.setLastSavedLocation(l);
                }
                // Flags when the packet's on-ground flag disagrees with the computed ground state
                // both at l and one block above it. For example, the packet claims true while both
                // computations give false. The block and material exclusions avoid flagging on
                // stairs, slabs, fences, chests, climbables, webs and liquids, and a fall distance
                // of exactly 0 also exempts the player.
                if ( (Boolean) ppacket.callMethod(OnGround) != LocationUtil.isOnGround(l) &&
                        (Boolean) ppacket.callMethod(OnGround) != LocationUtil.isOnGround(l.clone().add(0, 1, 0)) &&
                        NearbyBlocks.getNearbyMaterials(l.clone()).stream().allMatch(m -> m == Material.AIR) &&
                        !LocationUtil.isClimbable(l) &&
                        !LocationUtil.isInWeb(l) &&
                        !l.getBlock().getType().toString().contains("STAIRS") &&
                        !LocationUtil.getBlockType(wp.getPlayer()).toString().contains("STEP") &&
                        !l.getBlock().getType().toString().contains("STEP") &&
                        !LocationUtil.getBlockType(wp.getPlayer()).toString().contains("STAIRS") &&
                        !l.getBlock().getType().toString().contains("FENCE") &&
                        !LocationUtil.getBlockType(wp.getPlayer()).toString().contains("FENCE") &&
                        !LocationUtil.getBlockType(wp.getPlayer()).toString().contains("CHEST") &&
                        wp.getFallDistance() != 0.0f &&
                        !wp.isInLiquid() &&
                        !LocationUtil.getBlockAtPlayer(wp.getPlayer()).isLiquid()) {

                    ppacket.setCancelled(CheckType.FLY.isCancelMode());
                    wp.addViolation(CheckType.FLY);
                }
            }
        }
        // Runs for every packet, so exempt players also update their history, with l still null in
        // that case.
        wp.updateLocationTimed(l);
    }
}

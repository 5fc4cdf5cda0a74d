/*
 * Movement geometry for the checks: whether a location counts as resting on ground, a ground
 * height for a block column, and how far a player may travel given walk speed, a speed level,
 * sprinting, sliding and a JumpTracker count. isOnGround drops the position one block and compares
 * it with findGroundY for its own column and, near a block edge, for three neighbouring columns
 * chosen from its offset inside the block. Locations are cloned before being moved, so callers'
 * objects stay as they were.
 */
package be.minobex.wolf.check;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class LocationUtil {
    
    // Checks the ground height below the location, also looking at the neighbouring blocks near the block edges
    public static boolean isOnGround(Location location1) {
        Location location = location1.clone();
        location.subtract(0.0, 1.0, 0.0);
        // A liquid block one below counts as ground at once, before any height scan.
        if (location.getBlock().isLiquid()) {
            return true;
        }
        // findGroundY gives the column's ground height, so a player at 65.0 over a block at 64
        // drops to 64.0 and gets hy 65.
        int hy = LocationUtil.findGroundY(location, (int)location.getY());
        // Branches are tried in order and the first match wins; X and Z fractions are taken from
        // the block's lower corner and lie in [0, 1). Every test compares a double Y with an int,
        // so only a whole Y can match: with hy 65, a dropped Y of 64.0 passes through hy - 1,
        // while 64.5 fails every branch. This case covers positions within 0.3 of the lower X and
        // Z edges and samples Z-1 and Z-1.
        if (location.getZ() - location.getBlockZ() <= 0.3 && location.getZ() - location.getBlockZ() >= 0.0 && location.getX() - location.getBlockX() <= 0.3 && location.getX() - location.getBlockX() >= 0.0) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(0.0, 0.0, 1.0), (int)location.getY());
        }
        // getBlockX() is already the floor, so X -2.2 measures 0.8 like X 2.8 and passes. Near the
        // upper X and Z edges it samples X+1, X+1 Z+1 and Z+1.
        if (Math.abs(location.getX() - location.getBlockX()) >= 0.7 && location.getZ() - location.getBlockZ() >= 0.7) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(0.0, 0.0, 1.0), (int)location.getY());
        }
        // Same test and samples as before.
        if (Math.abs(location.getX() - location.getBlockX()) >= 0.7 && location.getZ() - location.getBlockZ() >= 0.7) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(0.0, 0.0, 1.0), (int)location.getY());
        }
        // The following cases pair an edge band on one axis with the middle band or an edge on the
        // other, each sampling a fixed set of three neighbours; neighbour columns must equal Y
        // exactly, without the hy - 1 allowance of the own column.
        if (location.getX() - location.getBlockX() >= 0.7 && location.getZ() - location.getBlockZ() <= 0.7 && location.getZ() - location.getBlockZ() >= 0.3) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, -1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(0.0, 0.0, 1.0), (int)location.getY());
        }
        if (location.getZ() - location.getBlockZ() <= 0.3 && location.getX() - location.getBlockX() <= 0.7 && location.getX() - location.getBlockX() >= 0.3) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, -1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(0.0, 0.0, 1.0), (int)location.getY());
        }
        if (location.getX() - location.getBlockX() >= 0.7 && location.getZ() - location.getBlockZ() <= 0.3) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, -1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(0.0, 0.0, 1.0), (int)location.getY());
        }
        if (location.getX() - location.getBlockX() <= 0.3 && location.getZ() - location.getBlockZ() >= 0.7) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, -1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(0.0, 0.0, 1.0), (int)location.getY());
        }
        // Z is mirrored for negative blocks before isBetween, which leaves the 0.3 to 0.7 band
        // unchanged because 1 - f lies in it exactly when f does; X may sit near either edge.
        if ((Math.abs(location.getX() - (location.getBlockX() < 0 ? location.getBlockX() + 1 : location.getBlockX())) >= 0.7 || location.getX() - location.getBlockX() <= 0.3) && LocationUtil.isBetween(Math.abs(location.getZ() - (location.getBlockZ() < 0 ? location.getBlockZ() + 1 : location.getBlockZ())), 0.3, 0.7)) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(-1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(0.0, 0.0, 1.0), (int)location.getY());
        }
        if (location.getX() - location.getBlockX() <= 0.3 && location.getZ() - location.getBlockZ() >= 0.7) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(-1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(0.0, 0.0, 1.0), (int)location.getY());
        }
        // Strict bounds here and below leave a position exactly on a block boundary to the earlier
        // inclusive tests.
        if (location.getZ() - location.getBlockZ() < 0.3 && location.getZ() - location.getBlockZ() > 0.0 && location.getX() - location.getBlockX() <= 0.7 && location.getX() - location.getBlockX() >= 0.3) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, -1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(0.0, 0.0, 1.0), (int)location.getY());
        }
        if (location.getX() - location.getBlockX() >= 0.7 && location.getZ() - location.getBlockZ() <= 0.3 && location.getZ() - location.getBlockZ() > 0.0) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(0.0, 0.0, 1.0), (int)location.getY());
        }
        if (location.getZ() - location.getBlockZ() >= 0.7 && location.getX() - location.getBlockX() <= 0.7 && location.getZ() - location.getBlockZ() >= 0.3) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(0.0, 0.0, 1.0), (int)location.getY());
        }
        if (location.getX() - location.getBlockX() <= 0.3 && location.getX() - location.getBlockX() > 0.0 && location.getZ() - location.getBlockZ() >= 0.7) {
            return hy == location.getY() || hy - 1 == location.getY() || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 0.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().subtract(1.0, 0.0, 1.0), (int)location.getY()) || location.getY() == LocationUtil.findGroundY(location.clone().add(0.0, 0.0, 1.0), (int)location.getY());
        }
        // Middle of the block, at least 0.3 from every edge: no neighbours are sampled, and hy + 1
        // is accepted as well as hy and hy - 1.
        if (location.getX() - location.getBlockX() >= 0.3 && location.getX() - location.getBlockX() <= 0.7 && location.getZ() - location.getBlockZ() >= 0.3 && location.getZ() - location.getBlockZ() <= 0.7) {
            return hy == location.getY() || hy - 1 == location.getY() || hy + 1 == location.getY();
        }
        return false;
    }
    
    /**
     * Scans Y from 0 upward in the column of l. At the first height above maxy it returns that
     * height when a solid block other than long grass stands there, else one above the highest
     * non-air height up to it.
     */
    public static int findGroundY(Location l, int maxy) {
        int hy = 0;
        for (int i = 0; i < 300; ++i) {
            Location loc = l.clone();
            loc.setY(i);
            // hy holds the highest non-air height seen so far
            if (loc.getBlock().getType() != Material.AIR) {
                hy = i;
            }
            if (i > maxy) {
                if (loc.getBlock().getType().isSolid() && loc.getBlock().getType() != Material.LONG_GRASS) {
                    return i;
                }
                return hy + 1;
            }
        }
        // After all 300 heights, one above the highest non-air height, or 1 when none is found.
        return hy + 1;
    }
    
    /**
     * Inclusive range test that accepts its bounds in either order.
     */
    private static boolean isBetween(double number, double number1, double number2) {
        double n1 = Math.min(number1, number2);
        double n2 = Math.max(number1, number2);
        return number >= n1 && number <= n2;
    }
    
    
    /**
     * Whether the distance is plausible: true when the computed allowance is strictly greater
     * than distance, so an allowance of 11.66 against a distance of 4.0 gives true, and equal
     * values give false.
     */
    public static boolean isSpeedPlausible(float walkSpeed, int speed, double distance, boolean sprinting, JumpTracker jumpstate, boolean isSliding){
        return computeJumpDistance(walkSpeed, speed, distance, sprinting, jumpstate, isSliding) > distance;
    }
    
    /**
     * Base is 2.5 walking, growing 20% per counted jump, or 3.3 sprinting, growing 30% per jump;
     * it scales with walkSpeed times 10 and adds speed + 0.1 for a nonzero speed level. Sprinting
     * with walkSpeed 0.2, two jumps and speed 1 gives 3.3 * 1.6 * 2.0 + 1.1 = 11.66.
     */
    public static double computeJumpDistance(float walkSpeed, int speed, double distance, boolean sprinting, JumpTracker jumps, boolean isSliding) {
        // Sliding adds a flat 7.0 to the same formula, so the example above becomes 18.66.
        if (isSliding){
            return (!sprinting ? 2.5 * (1 + jumps.getJumpCount() * 0.2) : 3.3 * (1 + jumps.getJumpCount() * 0.3)) * (walkSpeed * 10F) + (speed == 0 ? 0.0 : speed + 0.1) + 7.0;
        }
        return (!sprinting ? 2.5 * (1 + jumps.getJumpCount() * 0.2) : 3.3 * (1 + jumps.getJumpCount() * 0.3)) * (walkSpeed * 10F) + (speed == 0 ? 0.0 : speed + 0.1);
    }
    
    /**
     * Block type one below the player's position, read from a clone so the player's location is
     * not shifted.
     */
    public static Material getMaterialBelow(Player p){
        return p.getLocation().clone().subtract(0, 1, 0).getBlock().getType();
    }
}

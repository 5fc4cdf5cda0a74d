/*
 * Static helpers for movement checks: whether a position counts as on the ground, the ground
 * height used for that, the top horizontal speed allowed from base speed, potion level, jumps and
 * sneaking, and which blocks lie below or around a player. Each call reads live world blocks.
 * Every Location passed in is cloned before it is shifted, so callers' objects are never changed.
 */
package be.minobex.wolf.util;

import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.utils.PlayerHistory;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LocationUtil {
	// Decides from the block below and, depending on where inside the block the location sits, the neighbouring columns' ground heights.
	public static boolean isOnGround(Location loc) {
		Location location = loc.clone();
		// Everything after this works with the block under the feet, so all later height tests
		// compare against this lowered Y.
		location.subtract(0,1,0);
		// Standing above any liquid counts as grounded before either mode is looked at.
		if (location.getBlock().isLiquid()) {
			return true;
		}

		// Mode 2 skips the height arithmetic: the position is grounded when any of the nine blocks
		// in the 3x3 square at the lowered level, the centre included, is not air.
		if(Wolf.getInstance().getConfiguration().getOnGroundMode() == 2) {
			return location.clone().add(1, 0, 0).getBlock().getType() != Material.AIR || location.clone().add(1, 0, 1).getBlock().getType() != Material.AIR || location.clone().add(0, 0, 1).getBlock().getType() != Material.AIR || location.clone().add(1, 0, -1).getBlock().getType() != Material.AIR || location.clone().add(-1, 0, -1).getBlock().getType() != Material.AIR || location.clone().add(-1, 0, 0).getBlock().getType() != Material.AIR || location.clone().add(0, 0, -1).getBlock().getType() != Material.AIR || location.clone().add(-1, 0, 1).getBlock().getType() != Material.AIR || location.getBlock().getType() != Material.AIR;
		}

		// Example: a lowered Y of 63.0 over a block at 63 casts to 63, findGroundY returns 64, and
		// hy-1 equals Y. For 63.4, neither 64 nor 63 equals it. Over a column whose highest block
		// is at 61, hy is 62 and neither equals 63.
		int hy = findGroundY(location,(int)location.getY());

		// Branches are tried in order, and the first whose X/Z fraction ranges match decides the
		// result. Here both fractions lie in 0..0.3, so the columns toward negative X and negative
		// Z are compared.
		if ((location.getZ() - location.getBlockZ() <= 0.3 && location.getZ() - location.getBlockZ() >= 0.)&&(location.getX() - location.getBlockX() <= 0.3 && location.getX() - location.getBlockX() >= 0.)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().subtract(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(0, 0, 1),((int)location.getY()))));
		}
		// getBlockX() is already the floor, so x = -2.2 gives 0.8 like x = 2.8, and matches when the
		// Z fraction is at least 0.7.
		if ((Math.abs(location.getX() - location.getBlockX()) >= 0.7)&&(location.getZ() - location.getBlockZ() >= 0.7)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(0, 0, 1),((int)location.getY()))));
		}

		// Same test and neighbours as before.
		if ((Math.abs(location.getX() - location.getBlockX()) >= 0.7)&&(location.getZ() - location.getBlockZ() >= 0.7)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(0, 0, 1),((int)location.getY()))));
		}
		if ((location.getX() - location.getBlockX() >= 0.7)&&(location.getZ() - location.getBlockZ() <= 0.7 && location.getZ() - location.getBlockZ() >= 0.3)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, -1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(0, 0, 1),((int)location.getY()))));
		}
		if ((location.getZ() - location.getBlockZ() <= 0.3)&&(location.getX() - location.getBlockX() <= 0.7 && location.getX() - location.getBlockX() >= 0.3)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, -1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(0, 0, 1),((int)location.getY()))));
		}
		if ((location.getX() - location.getBlockX() >= 0.7)&&(location.getZ() - location.getBlockZ() <= 0.3)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, -1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(0, 0, 1),((int)location.getY()))));
		}
		if ((location.getX() - location.getBlockX() <= 0.3)&&(location.getZ() - location.getBlockZ() >= 0.7)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, -1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(0, 0, 1),((int)location.getY()))));
		}

		// Matches when X lies near either edge and the Z distance, measured toward the upper edge
		// for negative Z, falls in the inclusive 0.3..0.7 band.
		if(((Math.abs(location.getX() - (location.getBlockX() < 0 ? (location.getBlockX()+1):location.getBlockX())) >= 0.7)||(location.getX() - location.getBlockX() <= 0.3))&&isBetween(Math.abs(location.getZ() - (location.getBlockZ() < 0 ? (location.getBlockZ()+1):location.getBlockZ())),0.3,0.7)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().subtract(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(-1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(0, 0, 1),((int)location.getY()))));
		}
		if((location.getX() - location.getBlockX() <= 0.3)&&(location.getZ() - location.getBlockZ() >= 0.7)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().subtract(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(-1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(0, 0, 1),((int)location.getY()))));
		}
		if((location.getZ() - location.getBlockZ() < 0.3 && location.getZ() - location.getBlockZ() > 0.)&&(location.getX() - location.getBlockX() <= 0.7 && location.getX() - location.getBlockX() >= 0.3)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, -1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(0, 0, 1),((int)location.getY()))));
		}
		if((location.getX() - location.getBlockX() >= 0.7)&&(location.getZ() - location.getBlockZ() <= 0.3 && location.getZ() - location.getBlockZ() > 0.)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().subtract(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(0, 0, 1),((int)location.getY()))));
		}
		if((location.getZ() - location.getBlockZ() >= 0.7)&&(location.getX() - location.getBlockX() <= 0.7 && location.getZ() - location.getBlockZ() >= 0.3)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().add(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(0, 0, 1),((int)location.getY()))));
		}
		if((location.getX() - location.getBlockX() <= 0.3 && location.getX() - location.getBlockX() > 0.)&&(location.getZ() - location.getBlockZ() >= 0.7)) {
			return (hy == location.getY() || hy-1 == location.getY() || (location.getY() == findGroundY(location.clone().subtract(1, 0, 0),((int)location.getY()))|| location.getY() == findGroundY(location.clone().subtract(1, 0, 1),((int)location.getY()))|| location.getY() == findGroundY(location.clone().add(0, 0, 1),((int)location.getY()))));
		}
		// Centre band on both axes: only the column's own height is compared, and hy+1 is also
		// accepted.
		if ((location.getX() - location.getBlockX() >= 0.3 && (location.getX() - location.getBlockX() <= 0.7))&&(location.getZ() - location.getBlockZ() >= 0.3 && (location.getZ() - location.getBlockZ() <= 0.7))) {
			return (hy == location.getY() || hy-1 == location.getY() || hy+1 == location.getY());
		}

		// A position whose fractions fit none of the bands is reported as not on the ground.
		return false;
	}

	// Scans the column from y=0 upwards and returns the first height above maxy when a solid block
	// stands there, else one above the last non-air block up to it.
	public static int findGroundY(Location l,int maxy) {
		int hy = 0;
		for (int i = 0; i < 300; i++) {
			Location loc = l.clone();
			loc.setY(i);
			if (!loc.getBlock().getType().equals(Material.AIR)) {
				hy = i;
			}
			if (i > maxy) {
				if (loc.getBlock().getType().isSolid() && !loc.getBlock().getType().equals(Material.LONG_GRASS)) {
					return i;
				} else {
					return hy+1;
				}
			}
		}
		return hy+1;
	}

	/**
	 * Inclusive range test that takes the bounds in either order, so isBetween(0.5, 0.7, 0.3) is
	 * true.
	 */
	private static boolean isBetween(double num,double num1, double num2) {
		if (num1 <= num2) {
			return (num >= num1 && num <= num2);
		} else {
			return (num >= num2 && num <= num1);
		}
	}
	/**
	 * True when the limit from calculateMaxSpeed is strictly greater than currentSpeed; an equal
	 * speed gives false.
	 */
	public static boolean isSpeedLegit(float baseSpeed, int speedLevel, double currentSpeed, boolean doubleJumped, PlayerHistory jumpTracker, boolean isSneaking) {
		return calculateMaxSpeed(baseSpeed, speedLevel, currentSpeed, doubleJumped, jumpTracker, isSneaking) > currentSpeed;
	}

	/**
	 * The limit is d*(baseSpeed*10)+s. d is 2.3 raised 20% per recorded jump, or 3.1 raised 30%
	 * per jump after a double jump. s is 0 at level 0 and level+0.1 otherwise. Example: baseSpeed
	 * 0.2, level 1, two jumps, no double jump gives d = 3.22 and a limit of 3.22*2+1.1 = 7.54.
	 */
	public static double calculateMaxSpeed(float baseSpeed, int speedLevel, double currentSpeed, boolean doubleJumped, PlayerHistory jumpTracker, boolean isSneaking) {
		double maxSpeed = 2.3;
		// Sneaking uses the same formula scaled by 0.3, so 7.54 becomes about 2.26.
		if(isSneaking) {
			double d = !doubleJumped ? 2.3*(1+(jumpTracker.getJumpCount()*0.2)):3.1*(1+(jumpTracker.getJumpCount()*0.3));
			double s = speedLevel == 0 ? 0.0:speedLevel+0.1;
			return (d*(baseSpeed*10)+s)*0.3;
		} else {
			double d = !doubleJumped ? 2.3*(1+(jumpTracker.getJumpCount()*0.2)):3.1*(1+(jumpTracker.getJumpCount()*0.3));
			double s = speedLevel == 0 ? 0.0:speedLevel+0.1;
			maxSpeed = d*(baseSpeed*10)+s;
		}
		return maxSpeed;
	}

	public static Material getMaterialBelow(Player p) {
		return p.getLocation().clone().subtract(0, 1, 0).getBlock().getType();
	}

	public static Material getBlockType(Player p) {
		return getMaterialBelow(p);
	}

	public static boolean isClimbable(Location l) {
		return l.getBlock().getType() == Material.LADDER || l.getBlock().getType() == Material.VINE;
	}

	public static boolean isInWeb(Location l) {
		return l.getBlock().getType() == Material.WEB;
	}

	/**
	 * Walks down from the player's block Y and returns the first non-air block at or below the
	 * feet. y = 0 is never examined, and null comes back when every block down to y = 1 is air.
	 */
	public static Block getBlockAtPlayer(Player p) {
		int y = p.getLocation().getBlockY();
		while(y > 0) {
			Block block = p.getWorld().getBlockAt(p.getLocation().getBlockX(), y, p.getLocation().getBlockZ());
			if(block.getType() != Material.AIR) {
				return block;
			}
			y--;
		}
		return null;
		
	}
	/**
	 * Tests the eight blocks around the location at its own level and the eight one level down,
	 * but not the blocks directly at or under it. The match is on the material name, so any
	 * material whose name contains STAIRS counts.
	 */
	public static boolean isNearStairs(Location l) {
		return l.clone().add(1, 0, 0).getBlock().getType().toString().contains("STAIRS") || l.clone().add(1, 0, 1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(1, 0, -1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(0, 0, 1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(-1, 0, 1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(-1, 0, 0).getBlock().getType().toString().contains("STAIRS") || l.clone().add(-1, 0, -1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(0, 0, -1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(1, -1, 0).getBlock().getType().toString().contains("STAIRS") || l.clone().add(1, -1, 1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(1, -1, -1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(0, -1, 1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(-1, -1, 1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(-1, -1, 0).getBlock().getType().toString().contains("STAIRS") || l.clone().add(-1, -1, -1).getBlock().getType().toString().contains("STAIRS") || l.clone().add(0, -1, -1).getBlock().getType().toString().contains("STAIRS");
	}
	public static boolean isNearStep(Location l) {
		return l.clone().add(1, 0, 0).getBlock().getType().toString().contains("STEP") || l.clone().add(1, 0, 1).getBlock().getType().toString().contains("STEP") || l.clone().add(1, 0, -1).getBlock().getType().toString().contains("STEP") || l.clone().add(0, 0, 1).getBlock().getType().toString().contains("STEP") || l.clone().add(-1, 0, 1).getBlock().getType().toString().contains("STEP") || l.clone().add(-1, 0, 0).getBlock().getType().toString().contains("STEP") || l.clone().add(-1, 0, -1).getBlock().getType().toString().contains("STEP") || l.clone().add(0, 0, -1).getBlock().getType().toString().contains("STEP") || l.clone().add(1, -1, 0).getBlock().getType().toString().contains("STEP") || l.clone().add(1, -1, 1).getBlock().getType().toString().contains("STEP") || l.clone().add(1, -1, -1).getBlock().getType().toString().contains("STEP") || l.clone().add(0, -1, 1).getBlock().getType().toString().contains("STEP") || l.clone().add(-1, -1, 1).getBlock().getType().toString().contains("STEP") || l.clone().add(-1, -1, 0).getBlock().getType().toString().contains("STEP") || l.clone().add(-1, -1, -1).getBlock().getType().toString().contains("STEP") || l.clone().add(0, -1, -1).getBlock().getType().toString().contains("STEP");
	}

	/**
	 * Returns false at the first non-air material and true when all are air, including when the
	 * list is empty.
	 */
	public static boolean isInAir(Location l) {
		for(Material m : NearbyBlocks.getNearbyMaterials(l)) {
			if(m != Material.AIR) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Nine materials from the 3x3 square half a block below, in fixed order with the centre last.
	 * Arrays.asList makes the list fixed-size, so add or remove throws
	 * UnsupportedOperationException.
	 */
	public static List<Material> getSurroundingMaterials(Location location) {
		return Arrays.asList(
				location.clone().add(1, -0.5, 0).getBlock().getType(),
				location.clone().add(1, -0.5, 1).getBlock().getType(),
				location.clone().add(0, -0.5, 1).getBlock().getType(),
				location.clone().add(1, -0.5, -1).getBlock().getType(),
				location.clone().add(-1, -0.5, -1).getBlock().getType(),
				location.clone().add(-1, -0.5, 0).getBlock().getType(),
				location.clone().add(0, -0.5, -1).getBlock().getType(),
				location.clone().add(-1, -0.5, 1).getBlock().getType(),
				location.clone().add(0, -0.5, 0).getBlock().getType());
	}
}

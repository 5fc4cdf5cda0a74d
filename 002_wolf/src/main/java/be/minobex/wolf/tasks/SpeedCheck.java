package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.f.PacketEvent;
import be.minobex.wolf.f.PacketListener;
import be.minobex.wolf.f.PacketPriority;
import be.minobex.wolf.f.PacketType;
import be.minobex.wolf.f.a.ModernVersionAdapter;
import be.minobex.wolf.g.LocationUtil;
import be.minobex.wolf.main.Wolf;

import java.util.ArrayList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;

public class SpeedCheck extends PacketListener {

	UpdateTask movementTracker = new UpdateTask();
	
	@SuppressWarnings("deprecation")
	public SpeedCheck() {
		super(new ArrayList<PacketType>() {
			{
				add(PacketType.POSITION);
				add(PacketType.POSITION_LOOK);
			}
		}, PacketPriority.HIGHEST);
	}

	@Override
	public void handle(PacketEvent ppacket) {
		WolfPlayer p = WolfPlayer.getPlayer(ppacket.getPlayer().getUniqueId());
		Double y = Double.valueOf(0);
		Double x = Double.valueOf(0);
		Double z = Double.valueOf(0);
		if(Wolf.getInstance().getHandler() instanceof ModernVersionAdapter){
			y = ppacket.getDouble("b");
			x = ppacket.getDouble("a");
			z = ppacket.getDouble("c");
		}else{
			y = ppacket.getDouble("d");
			x = ppacket.getDouble("c");
			z = ppacket.getDouble("e");
		}
		Location l = new Location(p.getBukkitPlayer().getWorld(), x, y, z);

		if (p.canCheck(HackType.SPEED_HACK) && !p.shouldSkip() &&
				p.getBukkitPlayer().getVelocity().length() < 0.1 &&
				!p.hasRecentNoSpeedEffect(2000)
				&& p.getLastSecondLocation() != null) {
			if (!LocationUtil.isSpeedPlausible(p.getBukkitPlayer().getWalkSpeed(),
					p.getSpeedEffectLevel(),
					l.distance(p.getLastSecondLocation()),
					p.getBukkitPlayer().isSprinting(),
					p.getTracker(),
					LocationUtil.getBlockMaterial(p.getBukkitPlayer()) != Material.PACKED_ICE ||
					LocationUtil.getBlockMaterial(p.getBukkitPlayer()) != Material.ICE) && p.getBukkitPlayer().getGameMode() != GameMode.CREATIVE
					&& p.getBukkitPlayer().getGameMode().getValue() != 3) {
				p.flag(HackType.SPEED_HACK);
				p.exempt(HackType.SPEED_HACK, 1000);
			}
		}
		if (p.getBukkitPlayer().getFallDistance() > 2) {
			p.setLastSecondLocation(p.getLastLocation());
		}
	}
}

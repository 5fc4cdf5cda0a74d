package be.minobex.wolf.tasks;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.f.PacketEvent;
import be.minobex.wolf.f.PacketListener;
import be.minobex.wolf.f.PacketPriority;
import be.minobex.wolf.f.PacketType;
import be.minobex.wolf.f.a.ModernVersionAdapter;
import be.minobex.wolf.f.b.ReflectionUtil;
import be.minobex.wolf.main.Wolf;

import org.bukkit.ChatColor;

public class UseEntityCheck extends PacketListener {

	public UseEntityCheck() {
		super(PacketType.USE_ENTITY, PacketPriority.NORMAL);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handle(PacketEvent packet) {
		WolfPlayer p = WolfPlayer.getPlayer(packet.getPlayer().getUniqueId());
		if (p.shouldSkip())
			return;
		if (!p.canCheck(HackType.AUTOCLICK))
			return;
		if(Wolf.getInstance().getHandler() instanceof ModernVersionAdapter){
			if (packet.getField("action") != ReflectionUtil.getEnumConstant(
					ReflectionUtil.getNestedClass("PacketPlayInUseEntity", "EnumEntityUseAction")
					, "attack"))
				return;
		}else{
			if (packet.getField("action") != ReflectionUtil.getEnumConstant(
					ReflectionUtil.forName("EnumEntityUseAction")
					, "attack"))
				return;
		}
		p.recordClick();
		int clicks = p.countClicks();
		if (clicks >= 17 && p.getPacketCount(PacketType.USE_ENTITY) > 20) {
			HackType reason = HackType.AUTOCLICK.setRate(ChatColor.RED + ""
					+ clicks + "c/s");
			p.flag(reason);
		}
	}
}

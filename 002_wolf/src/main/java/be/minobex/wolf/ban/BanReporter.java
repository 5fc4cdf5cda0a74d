package be.minobex.wolf.ban;

import be.minobex.wolf.CheckManager;
import be.minobex.wolf.detection.PacketMonitor;
import be.minobex.wolf.main.Wolf;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class BanReporter {

    public static void sendReport(Player player, HackType reason, String banisher) {


        if(!PacketMonitor.packets.containsKey(player.getUniqueId())) {
            return;
        }

        ArrayList<String> reportmessage = new ArrayList<>();
        BanReport report = new BanReport(player, reason, banisher);
        CheckManager.counts.remove(player.getUniqueId());
        reportmessage.add("------------- RAPPORT DE BAN ------------");
        reportmessage.add(" Motif : " + report.getReason().getDisplayName() + (report.getReason().getRate() == null ? "" : report.getReason().getRate()));
        reportmessage.add(" Pseudo : " + report.getName());
        reportmessage.add(" UUID : " + report.getUuid());
        reportmessage.add(" Date : " + report.getTime());
        reportmessage.add(" Ping : " + report.getPing());
        reportmessage.add(" Position : " + report.getPosition().toString());
        reportmessage.add(" Banned by " + report.getBanisher());
        reportmessage.add(" Blocks around : " + report.getBlocks());
        reportmessage.add(" Packets received (1s) : " + report.getPackets());
        reportmessage.add(" Server name : " + report.getServerName());
        reportmessage.add("------------- RAPPORT DE BAN ------------");

        StringBuilder mysqlReport = new StringBuilder();

        for (String message : reportmessage) {
          System.out.println(message);
          mysqlReport.append(message);
        }
        Wolf.getInstance().sendBanRequest(player, reason, mysqlReport);

        PacketMonitor.packets.remove(player.getUniqueId());
    }
}

/*
 * Builds a text ban report for a player, prints it line by line to standard output and passes it
 * with the check type to the plugin's ban request. A report needs packet counts recorded for the
 * player; the per-player check counts are cleared once the report is built and the packet entry is
 * removed after sending, so a repeat call for the same player does nothing until new packet counts
 * are recorded.
 */
package be.minobex.wolf.ban;

import be.minobex.wolf.CheckManager;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.violations.CheckType;
import be.minobex.wolf.violations.Violation;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class BanReporter {

    public static void sendReport(Player player, CheckType reason, String banisher) {


        // No recorded packet counts means no report: nothing is printed or sent and the check
        // counts stay as they are.
        if(!NearbyBlocks.packetCounts.containsKey(player.getUniqueId())) {
            return;
        }

        ArrayList<String> reportmessage = new ArrayList<>();
        Violation report = new Violation(player, reason, banisher);
        CheckManager.counts.remove(player.getUniqueId());
        reportmessage.add("------------- RAPPORT DE BAN ------------");
        reportmessage.add(" Motif : " + report.getCheck().getDisplayName() + (report.getCheck().getSubtitle() == null ? "" : report.getCheck().getSubtitle()));
        reportmessage.add(" Pseudo : " + report.getPlayerName());
        reportmessage.add(" UUID : " + report.getPlayerId());
        reportmessage.add(" Date : " + report.getTime());
        reportmessage.add(" Ping : " + report.getPing());
        reportmessage.add(" Position : " + report.getLocation().toString());
        reportmessage.add(" Banned by " + report.getBanisher());
        reportmessage.add(" Blocks around : " + report.getMaterials());
        reportmessage.add(" Packets received (1s) : " + report.getPackets());
        reportmessage.add(" Server name : " + report.getServerName());
        reportmessage.add("------------- RAPPORT DE BAN ------------");

        StringBuilder mysqlReport = new StringBuilder();

        for (String message : reportmessage) {
          System.out.println(message);
          // Lines are appended without any separator, so the text passed on runs them together.
          mysqlReport.append(message);
        }
        Wolf.getInstance().sendBanRequest(player, reason, mysqlReport);

        NearbyBlocks.packetCounts.remove(player.getUniqueId());
    }
}

/*
 * Keeps a static in-memory registry of bans, each tying a ban id and a player id to the check that
 * caused it.
 */
package be.minobex.wolf.util;

import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;
import java.util.List;

public class BanRecord {
	private static List<BanRecord> entries = new ArrayList<>();
	int banId;
	int playerId;
	CheckType reason;

	public BanRecord(int banId, int playerId, CheckType reason) {
		this.banId = banId;
		this.playerId = playerId;
		this.reason = reason;
	}
	/**
	 * Scans in registration order, so when one player has several records the earliest one wins;
	 * null comes back when none match.
	 */
	public static BanRecord findByPlayerId(int id) {
		for(BanRecord res : entries) {
			if(res.getPlayerId() == id) {
				return res;
			}
		}
		return null;
	}

	public int getPlayerId() {
		return playerId;
	}

	public CheckType getReason() {
		return reason;
	}
	public static void register(BanRecord r) {
		entries.add(r);
	}

}

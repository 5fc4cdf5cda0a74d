/*
 * Holds one violation as an immutable-by-convention pair: when it happened and which check type
 * flagged it, read through getters.
 */
package be.minobex.wolf.utils.records;

import be.minobex.wolf.violations.CheckType;

public class ViolationRecord {
	
	long timestamp;
	CheckType reason;
	
	public ViolationRecord(long timestamp, CheckType reason) {
		this.timestamp=timestamp;
		this.reason=reason;
	}

	public long getTime() {
		return timestamp;
	}

	public CheckType getCheckType() {
		return reason;
	}
	

}

package com.lb.data.cms;

import java.io.Serializable;

/**
 * An offer urgency message and the offers it applies to, cached in offerurgencymessages. The
 * natural order is by timeLeftUpperLimit, smallest first: the narrowest time window, the most
 * urgent message, wins.
 */
public class OfferUrgencyMessage implements Serializable, Comparable<OfferUrgencyMessage> {
	private final String message;
	private final boolean autoTakeDown;
	private final int timeLeftLowerLimit;
	private final int timeLeftUpperLimit;
	private final int offerSetupDuration;

	public OfferUrgencyMessage(String message, boolean autoTakeDown, int timeLeftLowerLimit, int timeLeftUpperLimit, int offerSetupDuration) {
		this.message = message;
		this.autoTakeDown = autoTakeDown;
		this.timeLeftLowerLimit = timeLeftLowerLimit;
		this.timeLeftUpperLimit = timeLeftUpperLimit;
		this.offerSetupDuration = offerSetupDuration;
	}

	public String getMessage() {
		return message;
	}

	public boolean isAutoTakeDown() {
		return autoTakeDown;
	}

	public int getTimeLeftLowerLimit() {
		return timeLeftLowerLimit;
	}

	public int getTimeLeftUpperLimit() {
		return timeLeftUpperLimit;
	}

	public int getOfferSetupDuration() {
		return offerSetupDuration;
	}

	@Override
	public int compareTo(OfferUrgencyMessage other) {
		return Integer.compare(timeLeftUpperLimit, other.timeLeftUpperLimit);
	}

}

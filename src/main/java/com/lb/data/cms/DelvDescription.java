/*
 * Holds one delivery option for an address as fields fixed at construction; getKey joins the
 * address fields with a bar so options can be grouped and looked up by address.
 */
package com.lb.data.cms;

import java.io.Serializable;

/**
 * A delivery option for an address, cached in cms-shipping-delvdesc under the key of the address.
 */
public class DelvDescription implements Serializable {
	private final char shipMethod;
	private final String countryCode;
	private final String stateCode;
	private final boolean usTerritory;
	private final boolean poBox;
	private final boolean defaultOption;
	private final String name;
	private final String description;
	private final String charge;
	private final int deliveryDays;

	public DelvDescription(char shipMethod, String countryCode, String stateCode, boolean usTerritory, boolean poBox, boolean defaultOption, String name, String description, String charge,
			int deliveryDays) {
		this.shipMethod = shipMethod;
		this.countryCode = countryCode;
		this.stateCode = stateCode;
		this.usTerritory = usTerritory;
		this.poBox = poBox;
		this.defaultOption = defaultOption;
		this.name = name;
		this.description = description;
		this.charge = charge;
		this.deliveryDays = deliveryDays;
	}

	/**
	 * @return - the address's key, countryCode|stateCode|usTerritory|poBox
	 */
	public String getKey() {
		// For country US, state NY, not a territory and not a PO box the key is US|NY|false|false.
		// A null stateCode shows up as the text null, because Java string concatenation renders
		// null that way.
		return countryCode + "|" + stateCode + "|" + usTerritory + "|" + poBox;
	}

}

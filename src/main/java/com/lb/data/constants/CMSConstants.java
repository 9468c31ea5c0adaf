package com.lb.data.constants;

/**
 * Fixed keys of the CMS cache.
 */
public class CMSConstants {

	/**
	 * The one key under which all shipping upsells are stored in cms-shippingupsell.
	 */
	public static final String shipping_upsell = "shippingupsell";

}

package com.lb.data.cms;

import java.io.Serializable;

/**
 * An offer upsell, cached in cms-offerupsell.
 */
public class OfferUpsell implements Serializable {
}

package com.lb.data.cms;

import java.io.Serializable;

/**
 * A shipping upsell; all of them are cached as one list in cms-shippingupsell.
 */
public class ShippingUpsell implements Serializable {
}

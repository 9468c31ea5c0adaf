package com.lb.data.cms;

import java.io.Serializable;

/**
 * An upsell panel, cached by assetId|testVersion in cms-upsellpanel.
 */
public class UpsellPanel implements Serializable {
}

package com.lb.data.cms;

import java.io.Serializable;

/**
 * The details of a tier, cached by tier id in cms-tierdetails.
 */
public class TierDetails implements Serializable {
}

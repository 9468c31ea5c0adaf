package com.lb.data.cms;

import java.io.Serializable;

/**
 * The details of an offer, cached by offer code in cms-offerdetail.
 */
public class OfferDetail implements Serializable {
}

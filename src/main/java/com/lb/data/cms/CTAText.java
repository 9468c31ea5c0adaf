package com.lb.data.cms;

import java.io.Serializable;

/**
 * A call-to-action text asset, cached by asset id in cms-ctatext.
 */
public class CTAText implements Serializable {
}

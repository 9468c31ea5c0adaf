package com.lb.data.cms;

import java.io.Serializable;

/**
 * A brand, cached by display name in cms-brand.
 */
public class Brand implements Serializable {
}

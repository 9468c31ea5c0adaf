package com.lb.data.cms;

import java.io.Serializable;

/**
 * A style, cached by display name in cms-style.
 */
public class Style implements Serializable {
}

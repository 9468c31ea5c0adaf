package com.lb.data.cms;

import java.io.Serializable;

/**
 * A swell, cached by display name in cms-swell.
 */
public class Swell implements Serializable {
}

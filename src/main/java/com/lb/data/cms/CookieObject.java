package com.lb.data.cms;

import java.io.Serializable;

/**
 * A site's cookie for one test dimension, cached by site|dimension in cms-cookiebydim.
 */
public class CookieObject implements Serializable {
}

package com.lb.data.cms;

import java.io.Serializable;

/**
 * A site's cookie sheet, cached by site name in cms-cookiesheet.
 */
public class CookieSheet implements Serializable {
}

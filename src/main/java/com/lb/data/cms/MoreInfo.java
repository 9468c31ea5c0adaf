package com.lb.data.cms;

import java.io.Serializable;

/**
 * A more-info asset, cached by asset id in cms-moreinfo.
 */
public class MoreInfo implements Serializable {
}

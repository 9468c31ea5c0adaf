package com.lb.data.cms;

import java.io.Serializable;

/**
 * A link association asset, cached by asset id in cms-linkassoc.
 */
public class LinkAssoc implements Serializable {
}

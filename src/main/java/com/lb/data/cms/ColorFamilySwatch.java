package com.lb.data.cms;

import java.io.Serializable;

/**
 * The swatch of a colour family, cached by family name in cms-colorfamilyswatch.
 */
public class ColorFamilySwatch implements Serializable {
}

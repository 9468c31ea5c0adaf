package com.lb.data.cms;

import java.io.Serializable;
import java.util.List;

/**
 * A colour family and its colour codes, cached by family name in cms-colorfamily.
 */
public class ColorFamily implements Serializable {
	private final List<String> colors;

	public ColorFamily(List<String> colors) {
		this.colors = colors;
	}

	public List<String> getColors() {
		return colors;
	}

}

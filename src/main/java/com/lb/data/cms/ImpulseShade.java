package com.lb.data.cms;

import java.io.Serializable;

/**
 * An impulse shade of one site, cached in impulseshade.
 */
public class ImpulseShade implements Serializable {
	private final String siteName;

	public ImpulseShade(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteName() {
		return siteName;
	}

}

package com.lb.data.cms;

import java.io.Serializable;

/**
 * A facet size code rule of a rule set, cached by asset id in cms-facetsizecoderule.
 */
public class FacetSizeCodeRule implements Serializable {
	private final String name;
	private final String displaySize;
	private final String ruleSetName;

	public FacetSizeCodeRule(String name, String displaySize, String ruleSetName) {
		this.name = name;
		this.displaySize = displaySize;
		this.ruleSetName = ruleSetName;
	}

	public String getName() {
		return name;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public String getRuleSetName() {
		return ruleSetName;
	}

}

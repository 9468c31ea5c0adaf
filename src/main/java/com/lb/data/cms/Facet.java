/*
 * Holds a facet's name, its display name and whether it is a KWS facet, all fixed at construction.
 */
package com.lb.data.cms;

import java.io.Serializable;

/**
 * A facet, cached by asset id in cms-facets.
 */
public class Facet implements Serializable {
	private final String name;
	private final String displayName;
	/**
	 * The tests expect getAllKWSFacets to return only facets whose flag here is true.
	 */
	private final boolean kwsFacet;

	public Facet(String name, String displayName, boolean kwsFacet) {
		this.name = name;
		this.displayName = displayName;
		this.kwsFacet = kwsFacet;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isKwsFacet() {
		return kwsFacet;
	}

}

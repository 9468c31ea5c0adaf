package com.lb.data.cms;

import java.io.Serializable;

/**
 * An entry of the country, state, currency and language lists.
 */
public class KeyValue implements Serializable {
	private final String key;
	private final String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}

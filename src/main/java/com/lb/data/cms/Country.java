package com.lb.data.cms;

import java.io.Serializable;

/**
 * A country and its currency, cached by country ISO code in cms-country-currencies. The natural
 * order is by countryIsoCode.
 */
public class Country implements Serializable, Comparable<Country> {
	private final String countryIsoCode;
	private final String currencyCode;

	public Country(String countryIsoCode, String currencyCode) {
		this.countryIsoCode = countryIsoCode;
		this.currencyCode = currencyCode;
	}

	public String getCountryIsoCode() {
		return countryIsoCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	@Override
	public int compareTo(Country other) {
		return countryIsoCode.compareTo(other.countryIsoCode);
	}

}

/*
 * Answers country, state, currency and language questions by reading distributed maps and sets
 * through the client that Connection supplies. Most lookups fetch one whole list or message map
 * stored under a fixed key, so callers receive the stored value as a single entry rather than a
 * query result. Several methods share the "cms-countrystate" and "cms-countrylist" maps and differ
 * only in the key they read. publishInternational is the only method that writes: it enqueues
 * refresh requests for the caches the readers use.
 */
package com.lb.cache.cms;

import com.hazelcast.core.IMap;
import com.lb.cache.cms.base.Connection;
import com.lb.data.cms.Country;
import com.lb.data.cms.KeyValue;
import com.lb.data.cms.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InternationalAPI extends Connection {

	public List<KeyValue> getCountryList() {
		return (List<KeyValue>) getClient().getMap("cms-countrystate").get("country");
	}

	/**
	 * Checks membership in a distributed set; getGFOCCountryList reads a separate list in
	 * "cms-countrylist", so the two answers agree only if both structures hold the same codes.
	 */
	public boolean isGefocCountry(String countryCode) {
		return getClient().getSet("cms-gefoccountrylist").contains(countryCode);
	}

	public boolean isEshopCountry(String countryCode) {
		return getClient().getSet("cms-eshopcountrylist").contains(countryCode);
	}

	public boolean isCookieNoticeCountry(String countryCode) {
		return getClient().getSet("cms-cookienoticecountrylist").contains(countryCode);
	}

	/**
	 * getAll returns entries only for keys that exist, so a requested key with no stored list is
	 * absent from the map instead of mapped to null.
	 */
	public Map<String, List<KeyValue>> getCountryList(Set keys) {
		IMap<String, List<KeyValue>> map = getClient().getMap("cms-countrystate");
		return map.getAll(keys);
	}

	/**
	 * Get all the country ship messages.
	 * @return
	 */
	public Map getAllShipCountryMessages() {
		// Takes the current key set and then fetches those entries in a second call, so the result
		// is a point-in-time copy of the whole map, not a live view.
		IMap iMap = getClient().getMap("cms-shipcountrymessage");
		return iMap.getAll(iMap.keySet());
	}

	public List<KeyValue> getUsStateList() {
		return (List<KeyValue>) getClient().getMap("cms-countrystate").get("us-states");
	}

	public List<KeyValue> getUsTerritoryList() {
		return (List<KeyValue>) getClient().getMap("cms-countrystate").get("us-territory");
	}

	public List<KeyValue> getCaProvinceList() {
		return (List<KeyValue>) getClient().getMap("cms-countrystate").get("ca-province");
	}

	public List<KeyValue> getMilitaryStateList() {
		return (List<KeyValue>) getClient().getMap("cms-countrystate").get("mil-states");
	}

	public List<KeyValue> getMilitaryCityList() {
		return (List<KeyValue>) getClient().getMap("cms-countrystate").get("mil-city");
	}

	/**
	 * The list getters from here on read a single entry of "cms-countrylist" by a fixed key and
	 * return null when that key has not been loaded.
	 */
	public List<KeyValue> getEshopCountryList() {
		return (List<KeyValue>) getClient().getMap("cms-countrylist").get("eshopCountry");
	}

	public List<String> getGFOCCountryList() {
		return (List<String>) getClient().getMap("cms-countrylist").get("gfocCountry");
	}

	public List<KeyValue> getCookieNoticeCountryList() {
		return (List<KeyValue>) getClient().getMap("cms-countrylist").get("cookieNoticeCntrs");
	}

	public List<String> getOptOutCountryList() {
		return (List<String>) getClient().getMap("cms-countrylist").get("optOutCountries");
	}

	public List<String> getEmailOptInCountryList() {
		return (List<String>) getClient().getMap("cms-countrylist").get("emailOptOut");
	}

	/**
	 * Get catalog OptIn CountryList from cms
	 * @return
	 */
	public List<String> getCatalogOptInCountryList() {
		return (List<String>) getClient().getMap("cms-countrylist").get("ctlgOptOut");
	}

	public List<KeyValue> getCurrencyCodeList() {
		return (List<KeyValue>) getClient().getMap("cms-currencycode").get("currencyCodes");
	}

	/**
	 * Get messages of currency
	 *
	 * @return
	 */
	public Map<String, Message> getAllCurrencyMessages() {
		IMap<String, Message> iMap = getClient().getMap("cms-currencymessage");
		return iMap.getAll(iMap.keySet());
	}

	public List<KeyValue> getLanguages() {
		return (List<KeyValue>) getClient().getMap("cms-languagecode").get("Languages");
	}

	public Map<String, Message> getLanguageMessages() {
		IMap<String, Message> iMap = getClient().getMap("cms-languagemessage");
		return iMap.getAll(iMap.keySet());
	}

	/**
	 * Get the country name
	 *
	 * @param countryIsoCode
	 * @return
	 */
	public String getCountryName(String countryIsoCode) {
		return (String) getClient().getMap("cms-countrynames").get(countryIsoCode);
	}

	/**
	 * Get the default currency for the country
	 *
	 * @param countryIsoCode
	 * @return
	 */
	public String getDefaultCurrencyForCountry(String countryIsoCode) {
		return (String) getClient().getMap("cms-country-currency").get(countryIsoCode);
	}

	/**
	 *
	 * Publish International Data to CMS Cache
	 *
	 */
	public void publishInternational() {
		// Queues one message per international cache, each in the cacheName|assetId form that
		// publishCMSCache in CMSAPI also uses, with an asset id of 0. The nine names match the
		// maps read above, so adding a new map here keeps its data refreshed with the rest.
		getClient().getQueue("publish-queue-cms").add("cms-countrystate|0");
		getClient().getQueue("publish-queue-cms").add("cms-countrylist|0");
		getClient().getQueue("publish-queue-cms").add("cms-currencycode|0");
		getClient().getQueue("publish-queue-cms").add("cms-countrynames|0");
		getClient().getQueue("publish-queue-cms").add("cms-shipcountrymessage|0");
		getClient().getQueue("publish-queue-cms").add("cms-currencymessage|0");
		getClient().getQueue("publish-queue-cms").add("cms-country-currency|0");
		getClient().getQueue("publish-queue-cms").add("cms-languagecode|0");
		getClient().getQueue("publish-queue-cms").add("cms-languagemessage|0");

	}

	/**
	 * Gets Back ordered countries
	 *
	 * @return
	 */
	public List<String> getBackOrderContryList() {
		return (List<String>) getClient().getMap("cms-countrylist").get("backOrderCountry");
	}

	/**
	 * Is backorder country
	 *
	 * @param countryCode
	 * @return
	 */
	public boolean isBackOrderCountry(String countryCode) {
		// Fetches the whole back-order list on every call and scans it, so it depends on the
		// "backOrderCountry" entry being present.
		return getBackOrderContryList().contains(countryCode);
	}

	/**
	 * Get the country and currency
	 *
	 * @return
	 */
	public List<Country> getCountryCurrencyList() {
		IMap<String, Country> countryCurrencyIMap = getClient().getMap("cms-country-currencies");
		// Copies the values into a local list so the sort works on that copy; the order comes from
		// Country's natural ordering, which Collections.sort requires Country to provide.
		List<Country> countries = new ArrayList<>(countryCurrencyIMap.values());
		Collections.sort(countries);
		return countries;
	}

	/**
	 * Gets the currency corresponding to the country
	 *
	 * @param countryIsoCode
	 * @return
	 */
	public Country getCountryCurrency(String countryIsoCode) {
		return (Country) getClient().getMap("cms-country-currencies").get(countryIsoCode);
	}

	/**
	 * Whether the given currency is restricted
	 *
	 * @param currencyCode
	 * @return
	 */
	public boolean isRestrictedCurrency(String currencyCode) {
		// Restricted currencies are stored as one Set under the single key "currencyCodesSet", so
		// each check fetches that entire set and then tests membership locally.
		return ((Set<String>) getClient().getMap("cms-restricted-currencies").get("currencyCodesSet")).contains(currencyCode);
	}

}

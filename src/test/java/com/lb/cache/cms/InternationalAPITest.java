/*
 * Tests InternationalAPI against the member started by CMSAPITest, reusing its fill and set
 * helpers. Each test fills the country, currency and language maps under the keys the API reads,
 * often with one key that should be ignored. It then checks the lists, lookups and yes/no checks.
 * The last test checks the order of republish requests queued for the international maps.
 */
package com.lb.cache.cms;

import static com.lb.cache.cms.CMSAPITest.fill;
import static com.lb.cache.cms.CMSAPITest.set;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toCollection;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hazelcast.core.IQueue;
import com.lb.data.cms.Country;
import com.lb.data.cms.KeyValue;
import com.lb.data.cms.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of InternationalAPI against a real member, its maps filled as the CMS publisher fills them.
 */
public class InternationalAPITest {
	private final InternationalAPI international = new InternationalAPI();

	@BeforeClass
	public static void startMember() {
		// Delegates so that one member serves both test classes when they run in one JVM.
		CMSAPITest.startMember();
	}

	private static ArrayList<KeyValue> entries(String... keys) {
		// Each entry gets the value "X name" for key X, and the list keeps the given order.
		return asList(keys).stream().map(key -> new KeyValue(key, key + " name")).collect(toCollection(ArrayList::new));
	}

	private static List<String> keys(List<KeyValue> entries) {
		return entries.stream().map(KeyValue::getKey).collect(toList());
	}

	@Test
	public void countryAndStateLists() {
		fill("cms-countrystate", "country", entries("US", "CA"), "us-states", entries("NY", "CA"), "us-territory", entries("PR"), "ca-province", entries("ON"), "mil-states",
				entries("AE"), "mil-city", entries("APO"));
		assertEquals(asList("US", "CA"), keys(international.getCountryList()));
		// Only the requested names that exist come back; none is dropped.
		assertEquals(set("country", "mil-city"), international.getCountryList(set("country", "mil-city", "none")).keySet());
		assertEquals(asList("NY", "CA"), keys(international.getUsStateList()));
		assertEquals(asList("PR"), keys(international.getUsTerritoryList()));
		assertEquals(asList("ON"), keys(international.getCaProvinceList()));
		assertEquals(asList("AE"), keys(international.getMilitaryStateList()));
		assertEquals(asList("APO"), keys(international.getMilitaryCityList()));
	}

	@Test
	public void isCountryInList() {
		CMSAPITest.member.getSet("cms-gefoccountrylist").addAll(asList("DE", "FR"));
		CMSAPITest.member.getSet("cms-eshopcountrylist").addAll(asList("GB", "IE"));
		CMSAPITest.member.getSet("cms-cookienoticecountrylist").addAll(asList("DE", "IT"));
		fill("cms-countrylist", "backOrderCountry", asList("US", "CA"), "gfocCountry", asList("GB"));
		assertTrue(international.isGefocCountry("FR"));
		// GB is in the gfocCountry list of cms-countrylist but not in the set
		// cms-gefoccountrylist, so false shows isGefocCountry reads the set.
		assertFalse(international.isGefocCountry("GB"));
		assertTrue(international.isEshopCountry("IE"));
		assertFalse(international.isEshopCountry("DE"));
		assertTrue(international.isCookieNoticeCountry("IT"));
		// Unlike the gefoc check, the back-order check reads the backOrderCountry list in
		// cms-countrylist.
		assertTrue(international.isBackOrderCountry("CA"));
		assertFalse(international.isBackOrderCountry("DE"));
	}

	@Test
	public void namedCountryLists() {
		// Some entries are KeyValue lists and others plain string lists, and each getter returns
		// its entry as stored. This fill overwrites gfocCountry and backOrderCountry with the same
		// values used above.
		fill("cms-countrylist", "eshopCountry", entries("GB", "IE"), "gfocCountry", asList("GB"), "cookieNoticeCntrs", entries("DE"), "optOutCountries", asList("FR"),
				"emailOptOut", asList("IT"), "ctlgOptOut", asList("ES"), "backOrderCountry", asList("US", "CA"));
		assertEquals(asList("GB", "IE"), keys(international.getEshopCountryList()));
		assertEquals(asList("GB"), international.getGFOCCountryList());
		assertEquals(asList("DE"), keys(international.getCookieNoticeCountryList()));
		assertEquals(asList("FR"), international.getOptOutCountryList());
		// getEmailOptInCountryList is expected to return the emailOptOut entry, and
		// getCatalogOptInCountryList the ctlgOptOut entry.
		assertEquals(asList("IT"), international.getEmailOptInCountryList());
		assertEquals(asList("ES"), international.getCatalogOptInCountryList());
		assertEquals(asList("US", "CA"), international.getBackOrderContryList());
	}

	@Test
	public void shipCountryCurrencyAndLanguageMessages() {
		fill("cms-shipcountrymessage", "US", new Message(), "CA", new Message());
		fill("cms-currencymessage", "USD", new Message(), "EUR", new Message());
		fill("cms-languagemessage", "en", new Message(), "fr", new Message());
		assertEquals(set("US", "CA"), international.getAllShipCountryMessages().keySet());
		assertEquals(set("USD", "EUR"), international.getAllCurrencyMessages().keySet());
		assertEquals(set("en", "fr"), international.getLanguageMessages().keySet());
	}

	@Test
	public void currencies() {
		fill("cms-currencycode", "currencyCodes", entries("USD", "EUR"));
		fill("cms-country-currency", "FR", "EUR", "US", "USD");
		fill("cms-country-currencies", "US", new Country("US", "USD"), "FR", new Country("FR", "EUR"), "DE", new Country("DE", "EUR"));
		// Restricted codes are one set stored under the key currencyCodesSet.
		fill("cms-restricted-currencies", "currencyCodesSet", set("RUB", "IRR"));
		assertEquals(asList("USD", "EUR"), keys(international.getCurrencyCodeList()));
		assertEquals("EUR", international.getDefaultCurrencyForCountry("FR"));
		// Filled as US, FR, DE but expected as DE, FR, US, the natural order of Country by ISO
		// code.
		assertEquals(asList("DE", "FR", "US"), international.getCountryCurrencyList().stream().map(Country::getCountryIsoCode).collect(toList()));
		assertEquals("USD", international.getCountryCurrency("US").getCurrencyCode());
		assertTrue(international.isRestrictedCurrency("RUB"));
		assertFalse(international.isRestrictedCurrency("USD"));
	}

	@Test
	public void languagesAndCountryNames() {
		fill("cms-languagecode", "Languages", entries("en", "fr"));
		fill("cms-countrynames", "FR", "France", "DE", "Germany");
		assertEquals(asList("en", "fr"), keys(international.getLanguages()));
		assertEquals("Germany", international.getCountryName("DE"));
	}

	@Test
	public void republishTheInternationalCaches() {
		IQueue<String> queue = CMSAPITest.member.getQueue("publish-queue-cms");
		queue.clear();
		international.publishInternational();
		// Each international map is requested once with id 0, in this fixed order.
		assertEquals(asList("cms-countrystate|0", "cms-countrylist|0", "cms-currencycode|0", "cms-countrynames|0", "cms-shipcountrymessage|0", "cms-currencymessage|0",
				"cms-country-currency|0", "cms-languagecode|0", "cms-languagemessage|0"), new ArrayList<>(queue));
	}

}

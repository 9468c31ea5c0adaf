/*
 * Tests CMSAPI against a real Hazelcast member started once from hazelcast.xml. Each test fills
 * named maps through fill, then calls CMSAPI and checks the result. The member is static, so
 * entries written by one test stay visible to later tests and to InternationalAPITest, which
 * reuses startMember and fill. Many fills add decoy entries, such as swapped key parts or other
 * sites, to show which key layout and filter the reader is expected to use.
 */
package com.lb.cache.cms;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.config.ClasspathXmlConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.IQueue;
import com.lb.data.cms.Brand;
import com.lb.data.cms.CTAText;
import com.lb.data.cms.ClassCode;
import com.lb.data.cms.ColorFamily;
import com.lb.data.cms.ColorFamilySwatch;
import com.lb.data.cms.ConfigAsset;
import com.lb.data.cms.CookieObject;
import com.lb.data.cms.CookieSheet;
import com.lb.data.cms.DelvDescription;
import com.lb.data.cms.Experience;
import com.lb.data.cms.Facet;
import com.lb.data.cms.FacetSizeCodeRule;
import com.lb.data.cms.ImpulseShade;
import com.lb.data.cms.LinkAssoc;
import com.lb.data.cms.MoreInfo;
import com.lb.data.cms.OfferDetail;
import com.lb.data.cms.OfferUpsell;
import com.lb.data.cms.OfferUrgencyMessage;
import com.lb.data.cms.ShippingUpsell;
import com.lb.data.cms.Style;
import com.lb.data.cms.Swell;
import com.lb.data.cms.TierDetails;
import com.lb.data.cms.UpsellPanel;
import com.lb.data.constants.CMSConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of CMSAPI against a real member, its maps filled as the CMS publisher fills them.
 */
public class CMSAPITest {
	/**
	 * Package-private so InternationalAPITest can reach the same member.
	 */
	static HazelcastInstance member;
	/**
	 * JUnit makes a new test instance for each test method, so this field is constructed once per
	 * test.
	 */
	private final CMSAPI cms = new CMSAPI();

	@BeforeClass
	public static void startMember() {
		// getOrCreateHazelcastInstance reuses a running instance with the config's instance name,
		// so a second call from InternationalAPITest in the same JVM starts no second member.
		member = Hazelcast.getOrCreateHazelcastInstance(new ClasspathXmlConfig("hazelcast.xml"));
	}

	@SafeVarargs
	static <T> Set<T> set(T... items) {
		// Duplicate items collapse, and the result can be compared with any Set regardless of
		// order.
		return new HashSet<>(asList(items));
	}

	/**
	 * Arguments alternate key then value. An odd count fails at i + 1 with
	 * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	static void fill(String map, Object... keysAndValues) {
		IMap<Object, Object> iMap = member.getMap(map);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			iMap.put(keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	private static Set<String> facetNames(Collection<Facet> facets) {
		return facets.stream().map(Facet::getName).collect(toSet());
	}

	/**
	 * Renders each rule as ruleSet:name, for example women:S, so both conditions can be checked in
	 * one set.
	 */
	private static Set<String> rules(Set<FacetSizeCodeRule> rules) {
		return rules.stream().map(rule -> rule.getRuleSetName() + ":" + rule.getName()).collect(toSet());
	}

	@Test
	public void connectsOnceToTheCmsCluster() {
		new CMSAPI();
		new InternationalAPI();
		// Both APIs are expected to share one client per cluster, so this JVM holds exactly one
		// client and the member sees one connection.
		assertEquals(1, HazelcastClient.getAllHazelcastClients().size());
		assertEquals(1, member.getClientService().getConnectedClients().size());
	}

	@Test
	public void defaultSuggSellsByEnvThenSite() {
		// The decoy us|prod shows the key is env|site. dev|us has no entry, so null is expected,
		// not an empty set.
		fill("default-suggsell", "prod|us", set(1L, 2L), "us|prod", set(9L), "prod|uk", set(3L));
		assertEquals(set(1L, 2L), cms.getDefaultSuggSells("prod", "us"));
		assertNull(cms.getDefaultSuggSells("dev", "us"));
	}

	@Test
	public void impulseShadesOfOneSite() {
		// Shades 1 and 3 belong to us, so two remain after the site filter.
		fill("impulseshade", 1L, new ImpulseShade("us"), 2L, new ImpulseShade("uk"), 3L, new ImpulseShade("us"));
		List<ImpulseShade> shades = cms.getAllImpulseShades("us");
		assertEquals(2, shades.size());
		assertTrue(shades.stream().allMatch(shade -> shade.getSiteName().equals("us")));
	}

	@Test
	public void facets() {
		// Id 9 is missing and is dropped. Facets size and fit share the display name Size, and
		// only ids 1 and 3 carry the KWS flag.
		fill("cms-facets", 1L, new Facet("size", "Size", true), 2L, new Facet("color", "Colour", false), 3L, new Facet("fit", "Size", true));
		assertEquals("color", cms.getFacet(2L).getName());
		assertEquals(set("size"), facetNames(cms.getFacets(set(1L, 9L))));
		assertEquals(set("size", "fit"), facetNames(cms.getFacetByDisplayName("Size")));
		assertEquals(set("color"), facetNames(cms.getFacetsByName("color")));
		assertEquals(set("size", "color", "fit"), facetNames(cms.getAllFacets()));
		assertEquals(set(1L, 2L, 3L), cms.getAllFacetsMap().keySet());
		assertEquals(set(1L, 3L), cms.getAllKWSFacets().keySet());
	}

	@Test
	public void classCodes() {
		fill("classcode", "A", new ClassCode(), "B", new ClassCode());
		assertNotNull(cms.getClassCode("A"));
		assertNull(cms.getClassCode("Z"));
		assertEquals(set("A", "B"), cms.getAllClassCode().keySet());
	}

	@Test
	public void offerDetails() {
		fill("cms-offerdetail", "O1", new OfferDetail(), "O2", new OfferDetail());
		assertNotNull(cms.getOfferDetails("O1"));
		assertNull(cms.getOfferDetails("O9"));
	}

	@Test
	public void projectedSalesByCatalogThenItemCollapseEqualValues() {
		// Keys are catalog|item. Items 1 and 2 both give 100, which collapses to one value. Item 4
		// exists only under C2 and under the reversed key 4|C1, so it adds nothing, leaving {100,
		// 50}.
		fill("projectedsales", "C1|1", "100", "C1|2", "100", "C1|3", "50", "C2|4", "7", "4|C1", "8");
		assertEquals(set("100", "50"), cms.getProjectedSales("C1", asList("1", "2", "3", "4")));
	}

	@Test
	public void brandsSwellsAndStylesLeaveMissingNamesOut() {
		fill("cms-brand", "A", new Brand(), "B", new Brand());
		fill("cms-swell", "A", new Swell(), "B", new Swell());
		fill("cms-style", "A", new Style(), "B", new Style());
		// Each call returns only the names that exist: A gives 1, A and B give 2, and B gives 1.
		assertEquals(1, cms.getBrands(set("A", "Z")).size());
		assertEquals(2, cms.getSwells(set("A", "B", "Z")).size());
		assertEquals(1, cms.getStyles(set("B", "Z")).size());
	}

	@Test
	public void colourFamiliesAndCodes() {
		fill("cms-colorfamilyswatch", "red", new ColorFamilySwatch(), "blue", new ColorFamilySwatch());
		fill("cms-colorfamily", "red", new ColorFamily(asList("R1", "R2")), "pink", new ColorFamily(asList("R2", "P1")), "blue", new ColorFamily(asList("B1")));
		fill("cms-colorfamilybycode", "R2", asList("red", "pink"), "B1", asList("blue"));
		assertNotNull(cms.getColorFamilySwatch("red"));
		assertEquals(2, cms.getColorFamilies(set("red", "pink", "none")).size());
		// red and pink both contain R2, which appears once. The expected order P1, R1, R2 shows
		// the codes come back sorted.
		assertEquals(asList("P1", "R1", "R2"), new ArrayList<>(cms.getColorCodes(set("red", "pink", "none"))));
		// R2 maps to red and pink and B1 to blue. The unknown code X contributes nothing.
		assertEquals(set("red", "pink", "blue"), cms.getColorFamiliyNamesByColorCodes(set("R2", "B1", "X")));
		assertEquals(asList("B1"), cms.getColorFamiliesByColorCodes(set("B1", "X")).iterator().next().getColors());
	}

	@Test
	public void siteCookiesBySiteThenDimensionAndExperience() {
		fill("cms-cookiesheet", "us", new CookieSheet(), "uk", new CookieSheet());
		fill("cms-cookiebydim", "us|A", new CookieObject(), "uk|B", new CookieObject());
		fill("cms-experience", "us", new Experience(), "uk", new Experience());
		assertNotNull(cms.getCookieSheet("us"));
		assertEquals(set("us", "uk"), cms.getAllSiteNamesFromCookieSheets());
		assertNotNull(cms.getCookieObject("us", "A"));
		// Keys are site|dimension, so swapping the arguments finds nothing.
		assertNull(cms.getCookieObject("A", "us"));
		assertNotNull(cms.getExperience("uk"));
	}

	@Test
	public void configAssetsByEnvironmentThenMediaType() {
		fill("cms-configasset", "prod|CQO-Catview", new ConfigAsset(), "dev|OnlineShop-Clearance", new ConfigAsset(), "prod|Other", new ConfigAsset());
		assertNotNull(cms.getConfigAsset("prod", "CQO-Catview"));
		assertNull(cms.getConfigAsset("CQO-Catview", "prod"));
		// Of the prod entries, only prod|CQO-Catview is expected as active; prod|Other and every
		// dev entry are left out.
		assertEquals(set("prod|CQO-Catview"), cms.getActiveConfigAssets("prod").keySet());
	}

	@Test
	public void assetContent() {
		fill("cms-moreinfo", 1L, new MoreInfo(), 2L, new MoreInfo());
		fill("cms-linkassoc", 1L, new LinkAssoc(), 2L, new LinkAssoc());
		fill("cms-ctatext", 1L, new CTAText(), 2L, new CTAText());
		fill("cms-popupwintype", 1L, "modal", 2L, "window");
		// The duplicate id 1 counts once and the missing id 3 is dropped, leaving one entry.
		assertEquals(1, cms.getMoreInfo(asList(1L, 1L, 3L)).size());
		assertNotNull(cms.getLinkAssoc(2L));
		assertEquals(2, cms.getCTAText(set(1L, 2L, 3L)).size());
		assertEquals("window", cms.getPopupWinType(2L));
	}

	@Test
	public void facetSizeCodeRulesMatchBothConditions() {
		fill("cms-facetsizecoderule", 1L, new FacetSizeCodeRule("S", "Small", "women"), 2L, new FacetSizeCodeRule("M", "Medium", "women"), 3L,
				new FacetSizeCodeRule("S", "Small", "men"), 4L, new FacetSizeCodeRule("L", "Small", "kids"));
		// Both conditions must hold: women:S and kids:L have display size Small and a listed rule
		// set. women:M fails on size, and men:S fails on rule set.
		assertEquals(set("women:S", "kids:L"), rules(cms.getFacetSizeCodeRule(set("Small"), set("women", "kids"))));
		assertEquals(4, cms.getAllFacetSizeCodeRules().size());
		assertEquals(set("women:S", "women:M"), rules(cms.getFacetSizeCodeRuleByRuleSetName(set("women"))));
		// Names S with rule sets men or kids match only men:S; there is no kids rule named S.
		assertEquals(set("men:S"), rules(cms.getFacetSizeCodeRuleByNameAndRuleSet(set("S"), set("men", "kids"))));
	}

	@Test
	public void storeStylesCollapseEqualValues() {
		fill("cms-store-style", "1", "Chino", "2", "Chino", "3", "Slim");
		// Ids 1 and 2 both map to Chino, which collapses to one value. Id 9 is missing.
		assertEquals(set("Chino"), cms.getStoreStyles(asList("1", "2", "9")));
	}

	@Test
	public void giftCardAmounts() {
		fill("cms-gcegcamounts", "gc", asList("25", "50"), "egc", asList("10"));
		assertEquals(asList("25", "50"), cms.getGcEgcAmount("gc"));
	}

	@Test
	public void upsells() {
		fill("cms-offerupsell", 1L, new OfferUpsell(), 2L, new OfferUpsell());
		fill("cms-shippingupsell", CMSConstants.shipping_upsell, asList(new ShippingUpsell(), new ShippingUpsell()), "other", asList(new ShippingUpsell()));
		fill("cms-tierdetails", 1L, new TierDetails(), 2L, new TierDetails());
		fill("cms-upsellpanel", "42|B", new UpsellPanel(), "42|A", new UpsellPanel(), "B|43", new UpsellPanel());
		assertEquals(2, cms.getOfferUpsell().size());
		// Only the list under the fixed shipping_upsell key is returned; the other key's list is
		// ignored.
		assertEquals(2, cms.getShippingUpsell().size());
		assertEquals(1, cms.getTiers(asList(1L, 1L, 3L)).size());
		// Keys are assetId|testVersion: 42|B matches, 42|A has the wrong version and B|43 has its
		// parts swapped.
		assertEquals(1, cms.getUpsellPanel("B", asList(42L, 43L)).size());
	}

	@Test
	public void offerUrgencyMessageFiltersStrictlyAndPicksTheNarrowestWindow() {
		fill("offerurgencymessages", 1L, new OfferUrgencyMessage("Ends today", true, 0, 24, 10), 2L, new OfferUrgencyMessage("Ends this week", true, 0, 168, 5), 3L,
				new OfferUrgencyMessage("Hurry", false, 0, 12, 5), 4L, new OfferUrgencyMessage("Soon", true, 10, 20, 5), 5L, new OfferUrgencyMessage("Now", true, 0, 10, 5), 6L,
				new OfferUrgencyMessage("Fresh", true, 0, 16, 11));
		// With both numbers 10, message 3 fails the autoTakeDown flag. Messages 4 and 5 have a
		// limit equal to 10 and drop out because the bounds are strict. Message 6 drops out on its
		// setup duration of 11. Of 1 (upper limit 24) and 2 (upper limit 168), the smallest upper
		// limit wins, giving Ends today.
		assertEquals("Ends today", cms.getOfferUrgencyMessages(true, 10, 10));
		// Message 3, the only one with autoTakeDown false, is expected not to match these numbers,
		// so the fallback text Limited Time comes back.
		assertEquals("Limited Time", cms.getOfferUrgencyMessages(false, 10, 100));
	}

	@Test
	public void urgencyMessagesByFeatureId() {
		Map<Long, String> messages = new HashMap<>();
		messages.put(1L, "a");
		messages.put(2L, "b");
		cms.setOfferMessage(messages);
		// The second call is expected to overwrite id 1 while keeping id 2, not to replace the
		// whole map. Id 3 has no message and is left out of the result.
		cms.setOfferMessage(Collections.singletonMap(1L, "c"));
		messages.put(1L, "c");
		assertEquals(messages, cms.getOfferUrgencyMessages(set(1L, 2L, 3L)));
	}

	@Test
	public void republishRequestsAndTheirStatus() {
		IQueue<String> queue = member.getQueue("publish-queue-cms");
		// The queue lives on the shared member and may hold requests from other tests, so it is
		// emptied first.
		queue.clear();
		assertTrue(cms.publishCMSCache("cms-facets", 42L));
		assertTrue(cms.publishAllCMS());
		// A single-cache request is queued as map|id, and a full republish as the bare text 0, in
		// call order.
		assertEquals(asList("cms-facets|42", "0"), new ArrayList<>(queue));
		fill("publishstatus-cms", "cms-facets", "done", "cms-brand", "running");
		Map<String, String> status = new HashMap<>();
		status.put("cms-facets", "done");
		status.put("cms-brand", "running");
		assertEquals(status, cms.getPublishStatus().stream().collect(toMap(Map.Entry::getKey, Map.Entry::getValue)));
	}

	@Test
	public void deliveryOptionsByAddressKey() {
		DelvDescription option = new DelvDescription('S', "US", "NY", false, false, true, "Standard", "5 to 7 days", "5.00", 7);
		fill("cms-shipping-delvdesc", "US|NY|false|false", Collections.singletonMap("US|NY|false|false", asList(option, option)), "US|NY|false|true",
				Collections.singletonMap("US|NY|false|true", asList(option)));
		// A blank address line counts as no PO box, giving the key US|NY|false|false with two
		// options. PO 1 counts as a PO box, giving the key US|NY|false|true with one option.
		assertEquals(2, cms.getDelvOptions("US", "  ", "NY", false).size());
		assertEquals(1, cms.getDelvOptions("US", "PO 1", "NY", false).size());
		// An address with no entry yields an empty list, not null.
		assertTrue(cms.getDelvOptions("CA", null, "ON", false).isEmpty());
	}

}

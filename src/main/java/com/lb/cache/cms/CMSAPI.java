package com.lb.cache.cms;

import com.hazelcast.core.IMap;
import com.hazelcast.query.EntryObject;
import com.hazelcast.query.Predicate;
import com.hazelcast.query.PredicateBuilder;
import com.lb.cache.cms.base.Connection;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only access to CMS data held in Hazelcast maps, plus the queue that requests republishing.
 * Composite keys join their parts with "|", so callers must supply parts in the same order the
 * cache was filled.
 */
public class CMSAPI extends Connection {
	private final static Logger LOGGER = LoggerFactory.getLogger(CMSAPI.class);

	public CMSAPI() {
		LOGGER.info(CMSAPI.class.getSimpleName() + " Instantiated");
	}

	/**
	 * @param env
	 *            - environment Name
	 * @param siteName
	 *            - site Name
	 * @return - Default Sugg Sells for the environment and siteName
	 */
	public Set<Long> getDefaultSuggSells(String env, String siteName) {
		// Key is env then site, e.g. env "prod" and site "us" give "prod|us". Returns null when no
		// entry exists.
		IMap<String, Set<Long>> iMap = getClient().getMap("default-suggsell");
		return iMap.get(env + "|" + siteName);
	}

	/**
	 * @param siteName
	 *            - Site Name
	 * @return - All Impulse Shades for the given site
	 */
	public List<ImpulseShade> getAllImpulseShades(String siteName) {
		IMap<Long, ImpulseShade> iMap = getClient().getMap("impulseshade");
		// The filter runs on the cluster, so only impulse shades whose siteName equals the
		// argument are sent back.
		EntryObject e = new PredicateBuilder().getEntryObject();
		Predicate predicate = e.get("siteName").equal(siteName);

		return new ArrayList<>(iMap.values(predicate));
	}

	/**
	 * @return - All KWS Facet Objects
	 */
	public Map<Long, Facet> getAllKWSFacets() {
		EntryObject e = new PredicateBuilder().getEntryObject();
		// Matches entries whose kwsFacet attribute is true.
		Predicate predicate = e.is("kwsFacet");
		IMap<Long, Facet> iMap = getClient().getMap("cms-facets");
		// The parallel stream needs a concurrent collector; a plain toMap would not be thread-safe
		// here.
		return iMap.entrySet(predicate).parallelStream().collect(Collectors.toConcurrentMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	/**
	 * @param code
	 *            - class code
	 * @return ClassCode Object for the given class code
	 */
	public ClassCode getClassCode(String code) {
		return (ClassCode) getClient().getMap("classcode").get(code);
	}

	/**
	 * @return Map that has classcode as key and corresponding classcode object
	 *         as value
	 */
	public Map<String, ClassCode> getAllClassCode() {
		IMap<String, ClassCode> iMap = getClient().getMap("classcode");
		// Fetches the keys first, then the values. An entry removed between the two calls is left
		// out of the result.
		return iMap.getAll(iMap.keySet());
	}

	/**
	 * Retrieve Offer Details
	 *
	 * @param offerCode
	 * @return
	 */
	public OfferDetail getOfferDetails(String offerCode) {
		return (OfferDetail) getClient().getMap("cms-offerdetail").get(offerCode);
	}

	/**
	 * Retrieve Projected Sales
	 *
	 * @param ctlgCde
	 * @param itemNumbers
	 *            <- string list
	 * @return
	 */
	public Set<String> getProjectedSales(String ctlgCde, List<String> itemNumbers) {
		IMap<String, String> iMap = getClient().getMap("projectedsales");
		// This set is concurrent because the parallel stream below adds to it from several
		// threads.
		Set<String> keys = new ConcurrentSkipListSet<>();

		// Key is catalog then item, e.g. "C1" and "123" give "C1|123".
		itemNumbers.parallelStream().forEach(item -> keys.add(ctlgCde + "|" + item));

		// Items with no cache entry are dropped. Equal values from different items collapse into
		// one.
		return new HashSet<>(iMap.getAll(keys).values());
	}

	/**
	 * Retrieve Brands For the Given Set Of Display Names
	 *
	 * @param displayNames
	 *            <- Type - Set
	 * @return Brands
	 */

	public Set<Brand> getBrands(Set<String> displayNames) {
		IMap<String, Brand> imap = getClient().getMap("cms-brand");
		// Names with no cached brand are left out, so the result may be smaller than the input.
		return new HashSet<>(imap.getAll(displayNames).values());
	}

	/**
	 * Retrieve ColorFamily Swatch object for a given ColorFamilyName
	 *
	 * @param colorFamilyName
	 *            <- Type - String Alphanumeric
	 * @return ColorFamilySwatch Object
	 */
	public ColorFamilySwatch getColorFamilySwatch(String colorFamilyName) {
		return (ColorFamilySwatch) getClient().getMap("cms-colorfamilyswatch").get(colorFamilyName);
	}

	/**
	 * Retrieve Cookie Sheet object for a given site Name
	 *
	 * @param siteName
	 * @return CookieSheet Object
	 */
	public CookieSheet getCookieSheet(String siteName) {
		return (CookieSheet) getClient().getMap("cms-cookiesheet").get(siteName);
	}

	/**
	 * @return - All Site Names from Cookie Sheets
	 */
	public Set<String> getAllSiteNamesFromCookieSheets() {
		IMap<String, CookieSheet> iMap = getClient().getMap("cms-cookiesheet");
		return iMap.keySet();
	}

	/**
	 * Retrieve ConfigAsset object for a given environment and media type
	 *
	 * @param environment
	 * @param mediaType
	 * @return ConfigAsset Object
	 */
	public ConfigAsset getConfigAsset(String environment, String mediaType) {
		// Key is environment then media type, e.g. "prod|CQO-Catview".
		return (ConfigAsset) getClient().getMap("cms-configasset").get(environment + "|" + mediaType);
	}

	/**
	 * Retrieve The Active ConfigAssets For Catview and Clearance
	 *
	 * @param environment
	 * @return ConfigAsset Object
	 */
	public Map<String, ConfigAsset> getActiveConfigAssets(String environment) {
		// Builds the same environment|mediaType keys as getConfigAsset, for the two fixed media
		// types. A missing asset is absent from the returned map, not mapped to null.
		Set<String> keySet = new HashSet<>();
		keySet.add(environment + "|CQO-Catview");
		keySet.add(environment + "|OnlineShop-Clearance");

		IMap<String, ConfigAsset> iMap = getClient().getMap("cms-configasset");
		return iMap.getAll(keySet);
	}

	/**
	 * Retrieve Swell Object(s) for a given List Of Display Names
	 *
	 * @param displayNames
	 *            <- Type - Set
	 * @return Swells
	 */
	public Set<Swell> getSwells(Set<String> displayNames) {
		IMap<String, Swell> imap = getClient().getMap("cms-swell");
		return new HashSet<>(imap.getAll(displayNames).values());
	}

	/**
	 * Retrieve Style object(s) for a given List Of Display Names
	 *
	 * @param displayNames
	 *            <- Type - Set
	 * @return Styles
	 */
	public List<Style> getStyles(Set<String> displayNames) {
		IMap<String, Style> iMap = getClient().getMap("cms-style");
		return new ArrayList<>(iMap.getAll(displayNames).values());
	}

	/**
	 * Retrieve More Info object(s) for a given List Of Asset Ids
	 *
	 * @param assetIds
	 *            - Type - Long
	 * @return MoreInfo Object
	 */
	public Set<MoreInfo> getMoreInfo(List<Long> assetIds) {
		IMap<Long, MoreInfo> imap = getClient().getMap("cms-moreinfo");
		// getAll takes a Set, so the list is copied first. Repeated asset ids are fetched once.
		return new HashSet<>(imap.getAll(new HashSet<>(assetIds)).values());
	}


	/**
	 * Retrieve LinkAssoc object for a given AssetId
	 *
	 * @param assetId
	 * @return LinkAssoc
	 */
	public LinkAssoc getLinkAssoc(long assetId) {
		return (LinkAssoc) getClient().getMap("cms-linkassoc").get(assetId);
	}

	/**
	 * Retrieve Facet Object for a given facet
	 *
	 * @param assetId
	 * @return Facet
	 */
	public Facet getFacet(Long assetId) {
		return (Facet) getClient().getMap("cms-facets").get(assetId);
	}

	/**
	 * Retrieve Facet Object(s) for a given List
	 *
	 * @param assetIds
	 *            <- Type - Set
	 * @return Facet
	 */
	public Set<Facet> getFacets(Set<Long> assetIds) {
		IMap<Long, Facet> iMap = getClient().getMap("cms-facets");
		return new HashSet<>(iMap.getAll(assetIds).values());
	}


	/**
	 * Retrieve CTAText Object(s) for a given List
	 *
	 * @param assetIds
	 *            <- Type - Set
	 * @return CTAText
	 */
	public Set<CTAText> getCTAText(Set<Long> assetIds) {
		IMap<Long, CTAText> iMap = getClient().getMap("cms-ctatext");
		return new HashSet<>(iMap.getAll(assetIds).values());
	}

	/**
	 * Retrieve Facet Object(s) for a given DisplayName
	 *
	 * @param displayName
	 * @return Set of Facets
	 */
	public Set<Facet> getFacetByDisplayName(String displayName) {
		EntryObject e = new PredicateBuilder().getEntryObject();
		Predicate predicate = e.get("displayName").equal(displayName);
		IMap<Long, Facet> iMap = getClient().getMap("cms-facets");
		// The match is exact on displayName, so several facets can share one.
		return new HashSet<>(iMap.values(predicate));
	}

	/**
	 * Retrieve Facet Object(s) for a given Name
	 *
	 * @param name
	 * @return Set of Facets
	 */
	public Set<Facet> getFacetsByName(String name) {
		EntryObject e = new PredicateBuilder().getEntryObject();
		Predicate predicate = e.get("name").equal(name);
		IMap<Long, Facet> iMap = getClient().getMap("cms-facets");
		return new HashSet<>(iMap.values(predicate));
	}

	/**
	 * Retrieve all Facet Object(s)
	 *
	 * @return Set of Facets
	 */
	public Set<Facet> getAllFacets() {
		IMap<Long, Facet> iMap = getClient().getMap("cms-facets");
		return new HashSet<>(iMap.values());
	}

	/**
	 * Retrieve all Facet Object(s)
	 *
	 * @return Map of Facets by asset id
	 */
	public Map<Long, Facet> getAllFacetsMap() {
		IMap<Long, Facet> iMap = getClient().getMap("cms-facets");
		// Returns a map keyed by asset id; getAllFacets returns only the values. Entries removed
		// between keySet and getAll are missing.
		return iMap.getAll(iMap.keySet());
	}

	/**
	 * Retrieve Facet Size Code Rule Object(s) for a given Display Size and Rule Set Name
	 *
	 * @param displaySize
	 *            <- Type - Set
	 * @param ruleSetName
	 *            <- Type - Set
	 * @return FacetSizeCodeRule
	 */
	public Set<FacetSizeCodeRule> getFacetSizeCodeRule(Set<String> displaySize, Set<String> ruleSetName) {
		EntryObject e = new PredicateBuilder().getEntryObject();
		// Both conditions must hold: ruleSetName is in ruleSetName and displaySize is in
		// displaySize. The values are passed as Comparable arrays, as in() requires.
		Predicate predicate = e.get("ruleSetName").in(ruleSetName.toArray(new Comparable[ruleSetName.size()])).and(e.get("displaySize").in(displaySize.toArray(new Comparable[displaySize.size()])));
		IMap<Long, FacetSizeCodeRule> iMap = getClient().getMap("cms-facetsizecoderule");
		return new HashSet<>(iMap.values(predicate));
	}

	/**
	 * Retrieve Facet Size Code Rule Object(s) for all Display Size and Rule Set Name from Hazelcast map
	 *
	 * @return FacetSizeCodeRule
	 */
	public Set<FacetSizeCodeRule> getAllFacetSizeCodeRules() {
		IMap<Long, FacetSizeCodeRule> iMap = getClient().getMap("cms-facetsizecoderule");
		return new HashSet<>(iMap.values());
	}

	/**
	 * Retrieve Facet Size Code Rule Object(s) for a given Rule Set Name
	 *
	 * @param ruleSetName
	 *            <- Type - Set
	 * @return FacetSizeCodeRule
	 */
	public Set<FacetSizeCodeRule> getFacetSizeCodeRuleByRuleSetName(Set<String> ruleSetName) {
		EntryObject e = new PredicateBuilder().getEntryObject();
		// Filters on ruleSetName only, with displaySize unrestricted.
		Predicate predicate = e.get("ruleSetName").in(ruleSetName.toArray(new Comparable[ruleSetName.size()]));
		IMap<Long, FacetSizeCodeRule> iMap = getClient().getMap("cms-facetsizecoderule");
		return new HashSet<>(iMap.values(predicate));
	}

	/**
	 * Retrieve Facet Size Code Rule Object(s) for given Name & Rule Set Name
	 *
	 * @param names
	 *            <- Type - Set
	 * @param ruleSets
	 *            <- Type - Set
	 * @return FacetSizeCodeRule
	 */
	public Set<FacetSizeCodeRule> getFacetSizeCodeRuleByNameAndRuleSet(Set<String> names, Set<String> ruleSets) {
		EntryObject e = new PredicateBuilder().getEntryObject();
		// Both conditions must hold: ruleSetName is in ruleSets and name is in names.
		Predicate predicate = e.get("ruleSetName").in(ruleSets.toArray(new Comparable[ruleSets.size()])).and(e.get("name").in(names.toArray(new Comparable[names.size()])));
		IMap<Long, FacetSizeCodeRule> iMap = getClient().getMap("cms-facetsizecoderule");
		return new HashSet<>(iMap.values(predicate));
	}

	/**
	 * Retrieve Color Families for a given List Of Color Family Names
	 *
	 * @param colorFamilyNames
	 * @return Collection of Color Families
	 */
	public Collection<ColorFamily> getColorFamilies(Set<String> colorFamilyNames) {
		IMap<String, ColorFamily> iMap = getClient().getMap("cms-colorfamily");
		// This is a live view of the getAll result; names not in the cache contribute nothing.
		return iMap.getAll(colorFamilyNames).values();
	}


	/**
	 * Retrieve Color Codes for a given List Of Color Family Names
	 *
	 * @param colorFamilyNames
	 * @return Set of Color Codes
	 */
	public Set<String> getColorCodes(Set<String> colorFamilyNames) {
		IMap<String, ColorFamily> iMap = getClient().getMap("cms-colorfamily");
		// Concurrent set because the parallel forEach adds from several threads. Codes shared by
		// several families appear once, in sorted order.
		Set<String> colorCodes = new ConcurrentSkipListSet<>();
		iMap.getAll(colorFamilyNames).entrySet().parallelStream().forEach(entry -> {
			colorCodes.addAll(entry.getValue().getColors());
		});
		return colorCodes;
	}

	/**
	 * Retrieve Color Family Names for a given List Of Color Codes
	 *
	 * @param colorCodes
	 *            <- Type - set
	 * @return Set of Color Family Names
	 */
	public Set<String> getColorFamiliyNamesByColorCodes(Set<String> colorCodes) {
		IMap<String, List<String>> iMap = getClient().getMap("cms-colorfamilybycode");
		Set<String> families = new ConcurrentSkipListSet<>();

		// Each color code maps to a list of family names, so the union is built across all found
		// codes.
		iMap.getAll(colorCodes).entrySet().parallelStream().forEach(entry -> {
			families.addAll(entry.getValue());
		});

		return families;
	}

	/**
	 * Retrieve Color Families for a given List Of Color Codes
	 *
	 * @param colorCodes
	 *            <- Type - set
	 * @return Collection of Color Families
	 */
	public Collection<ColorFamily> getColorFamiliesByColorCodes(Set<String> colorCodes) {
		IMap<String, List<String>> iMap = getClient().getMap("cms-colorfamilybycode");
		Set<String> families = new ConcurrentSkipListSet<>();

		// Step one resolves codes to family names; getColorFamilies then loads those families.
		iMap.getAll(colorCodes).entrySet().parallelStream().forEach(entry -> {
			families.addAll(entry.getValue());
		});

		return getColorFamilies(families);
	}

	/**
	 * Retrieve Style Names for a given List Of Item Numbers
	 *
	 * @param itemNumbers
	 *            <- Type - List
	 * @return Set of Style Names
	 */
	public Set<String> getStoreStyles(List<String> itemNumbers) {
		IMap<String, String> iMap = getClient().getMap("cms-store-style");
		// Values are style names. Items sharing a style yield one entry.
		return new HashSet<>(iMap.getAll(new HashSet<>(itemNumbers)).values());
	}

	/**
	 * Retrieve GCEGC Amount
	 *
	 * @param key
	 * @return list
	 */
	public List<String> getGcEgcAmount(String key) {
		return (List<String>) getClient().getMap("cms-gcegcamounts").get(key);
	}

	/**
	 * Retrieve CookieObject
	 *
	 * @param siteName
	 * @param testDimension
	 * @return cookieobject
	 */
	public CookieObject getCookieObject(String siteName, String testDimension) {
		return (CookieObject) getClient().getMap("cms-cookiebydim").get(siteName + "|" + testDimension);
	}


	/**
	 * Retrieve Experience
	 *
	 * @param siteName
	 * @return Experience Object
	 */
	public Experience getExperience(String siteName) {
		return (Experience) getClient().getMap("cms-experience").get(siteName);
	}

	/**
	 * Retrieve Popup Win Type
	 *
	 * @param assetId
	 * @return Win Type
	 */
	public String getPopupWinType(long assetId) {
		return (String) getClient().getMap("cms-popupwintype").get(assetId);
	}

	/**
	 * Retrieve all OfferUpsell
	 *
	 * @return List of OfferUpsell
	 */
	public List<OfferUpsell> getOfferUpsell() {
		IMap<Long, OfferUpsell> iMap = getClient().getMap("cms-offerupsell");
		return (List<OfferUpsell>) iMap.values();
	}

	/**
	 * Retrieve all ShippingUpsell
	 *
	 * @return List of ShippingUpsell
	 */
	public List<ShippingUpsell> getShippingUpsell() {
		IMap<String, List<ShippingUpsell>> iMap = getClient().getMap("cms-shippingupsell");
		// All shipping upsells live under one fixed key, so this returns the whole list or null.
		return iMap.get(CMSConstants.shipping_upsell);
	}

	public List<TierDetails> getTiers(List<Long> tierAssocs) {
		IMap<Long, TierDetails> iMap = getClient().getMap("cms-tierdetails");
		// Duplicate tier ids collapse before lookup. Result order follows the map, not the input
		// list.
		return new ArrayList<>(iMap.getAll(new HashSet<>(tierAssocs)).values());
	}

	public List<UpsellPanel> getUpsellPanel(String testVersion, List<Long> panelIds) {
		IMap<String, UpsellPanel> iMap = getClient().getMap("cms-upsellpanel");

		Set<String> keys = new HashSet<>();

		for (Long assetId : panelIds) {
			// Here the asset id comes first and the version second, e.g. 42 and "B" give "42|B".
			keys.add(String.valueOf(assetId) + "|" + testVersion);
		}

		return new ArrayList<>(iMap.getAll(keys).values());
	}

	public String getOfferUrgencyMessages(boolean autoTakeDown, int offerSetupDuration, int timeOutDuration) {
		IMap<Long, OfferUrgencyMessage> offerUrgencyMessageIMap = getClient().getMap("offerurgencymessages");
		PredicateBuilder predicateBuilder = new PredicateBuilder();

		// A message applies only when its autoTakeDown flag matches, timeOutDuration lies strictly
		// between its lower and upper limits, and its setup duration is at most
		// offerSetupDuration.
		predicateBuilder.getEntryObject().get("autoTakeDown").equal(autoTakeDown).and(predicateBuilder.getEntryObject().get("timeLeftLowerLimit").lessThan(timeOutDuration))
				.and(predicateBuilder.getEntryObject().get("timeLeftUpperLimit").greaterThan(timeOutDuration)).and(predicateBuilder.getEntryObject().get("offerSetupDuration").lessEqual(offerSetupDuration));

		// Sorting uses OfferUrgencyMessage's natural order, so that order decides which matching
		// message wins.
		Optional<OfferUrgencyMessage> oum = offerUrgencyMessageIMap.values(predicateBuilder).stream().sorted().findFirst();

		// Falls back to "Limited Time" when no message matches.
		return oum != null && oum.isPresent() ? oum.get().getMessage() : "Limited Time";

	}

	public Map<Long, String> getOfferUrgencyMessages(Set<Long> oslFeatureIDs) {
		IMap<Long, String> messageByFeatureIDMap = getClient().getMap("offerurgencymessages-byfeature");
		// Feature ids with no stored message are absent from the map.
		return messageByFeatureIDMap.getAll(oslFeatureIDs);
	}

	public void setOfferMessage(Map<Long, String> offerMessageMap) {

		// Overwrites any existing message for the same feature id.
		getClient().getMap("offerurgencymessages-byfeature").putAll(offerMessageMap);

	}

	/**
	 * Publish CMS Cache
	 *
	 * @param cacheName
	 * @param assetId
	 */
	public boolean publishCMSCache(String cacheName, long assetId) {
		// Queue message format is cacheName|assetId, e.g. "cms-facets|42". Returns the queue's add
		// result.
		return getClient().getQueue("publish-queue-cms").add(cacheName + "|" + assetId);
	}

	/**
	 * Publish CMS For All Caches
	 */
	public boolean publishAllCMS() {
		// "0" on its own is the message for republishing every cache.
		return getClient().getQueue("publish-queue-cms").add("0");
	}

	/**
	 * Get Publish Status
	 *
	 * @return Set of status entries
	 */
	public Set<Map.Entry<String, String>> getPublishStatus() {
		IMap<String, String> iMap = getClient().getMap("publishstatus-cms");
		return iMap.entrySet();
	}

	/**
	 * Get the shipping delivery options
	 *
	 * @param countryCode
	 * @param pobox
	 * @param stateCode
	 * @param usTerritory
	 * @return
	 */
	public List<DelvDescription> getDelvOptions(String countryCode, String pobox, String stateCode, boolean usTerritory) {
		List<DelvDescription> delvDescriptions = new ArrayList<>();
		IMap<String, Map<String, List<DelvDescription>>> map = getClient().getMap("cms-shipping-delvdesc");
		// This object is built only to derive the lookup key. A pobox counts only when it is
		// non-blank after trimming. The remaining arguments are placeholders.
		DelvDescription delvDescription = new DelvDescription('-', countryCode, stateCode, usTerritory, (pobox != null && pobox.trim().length() > 0), false, null, null, null, 0);
		// The cached value is itself a map, read below with the same key.
		Map<String, List<DelvDescription>> retVal = map.get(delvDescription.getKey());
		if (retVal != null) {
			delvDescriptions.addAll(retVal.get(delvDescription.getKey()));
		}
		// Never null; this is empty when nothing is cached for the key.
		return delvDescriptions;
	}

}

/*
 * Starts a member from hazelcast.xml and writes sample facets, impulse shades, urgency messages
 * and countries straight into its maps. It then reads them back through CMSAPI and
 * InternationalAPI and prints the results. Finally it queues a republish request and polls it from
 * publish-queue-cms. The finally block shuts down all clients before all members, so the program
 * ends even when a step throws.
 */
package com.lb.cache.cms;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.config.ClasspathXmlConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.lb.data.cms.Country;
import com.lb.data.cms.Facet;
import com.lb.data.cms.ImpulseShade;
import com.lb.data.cms.OfferUrgencyMessage;

/**
 * Starts a member of the cluster cms on this machine, fills a few maps as the CMS publisher would,
 * and reads them back through the library.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		HazelcastInstance member = Hazelcast.newHazelcastInstance(new ClasspathXmlConfig("hazelcast.xml"));
		try {
			// Stands in for the CMS publisher, another program.
			member.getMap("cms-facets").put(1L, new Facet("size", "Size", true));
			member.getMap("cms-facets").put(2L, new Facet("color", "Colour", false));
			member.getMap("impulseshade").put(1L, new ImpulseShade("us"));
			member.getMap("impulseshade").put(2L, new ImpulseShade("uk"));
			// With both numbers 10, both messages fit and the narrower window, upper limit 24,
			// wins, so Ends today is printed.
			member.getMap("offerurgencymessages").put(1L, new OfferUrgencyMessage("Ends today", true, 0, 24, 5));
			member.getMap("offerurgencymessages").put(2L, new OfferUrgencyMessage("Ends this week", true, 0, 168, 5));
			member.getMap("cms-country-currencies").put("US", new Country("US", "USD"));
			member.getMap("cms-country-currencies").put("FR", new Country("FR", "EUR"));

			CMSAPI cms = new CMSAPI();
			InternationalAPI international = new InternationalAPI();
			System.out.println("Facets named size: " + cms.getFacetsByName("size").size());
			System.out.println("Impulse shades of us: " + cms.getAllImpulseShades("us").size());
			System.out.println("Urgency message for 10 hours left: " + cms.getOfferUrgencyMessages(true, 10, 10));
			// The list is expected in Country's natural order by ISO code, so FR prints before US.
			for (Country country : international.getCountryCurrencyList()) {
				System.out.println("Country " + country.getCountryIsoCode() + " pays in " + country.getCurrencyCode());
			}
			cms.publishCMSCache("cms-facets", 1L);
			// poll removes the head of the queue, here the request cms-facets|1 queued just above.
			System.out.println("Republish request queued: " + member.getQueue("publish-queue-cms").poll());
		} finally {
			HazelcastClient.shutdownAll();
			Hazelcast.shutdownAll();
		}
	}

}

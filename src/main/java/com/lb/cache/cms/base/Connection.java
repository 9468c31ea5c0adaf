package com.lb.cache.cms.base;

import com.hazelcast.core.HazelcastInstance;
import com.lb.service.Client;

/**
 * Base class defines connect to backend mechanism using hazelcast client
 * extend this class in order to function with cms cache cluster
 */
public class Connection {

	/**
	 * Looked up once per instance, before any subclass constructor body runs.
	 */
	private HazelcastInstance client = Client.get("cms");

	protected HazelcastInstance getClient() {
		return client;
	}

}

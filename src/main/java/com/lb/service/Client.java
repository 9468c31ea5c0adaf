package com.lb.service;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.client.config.ClientConfig;
import com.hazelcast.client.config.XmlClientConfigBuilder;
import com.hazelcast.core.HazelcastInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one shared Hazelcast client per cluster, created on first use. The cluster's name is
 * the group name; its addresses come from the client configuration (-Dhazelcast.client.config or a
 * hazelcast-client.xml), and without one the client reaches this machine.
 */
public class Client {
	private static final Map<String, HazelcastInstance> CLIENTS = new ConcurrentHashMap<>();

	/**
	 * @param name
	 *            - cluster (group) name
	 * @return - the shared client of that cluster
	 */
	public static HazelcastInstance get(String name) {
		return CLIENTS.computeIfAbsent(name, group -> {
			ClientConfig config = new XmlClientConfigBuilder().build();
			config.getGroupConfig().setName(group);
			return HazelcastClient.newHazelcastClient(config);
		});
	}

}

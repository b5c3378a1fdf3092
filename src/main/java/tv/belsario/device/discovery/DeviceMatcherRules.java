/*
 * Maps a device type to filters keyed by property name, each value a regex. Fire TV needs a
 * manufacturer containing "amazon". Xbox One needs a manufacturer containing "microsoft" and a
 * model name containing "xbox one". Both match case-insensitively, and every other type gets an
 * empty map.
 */
package tv.belsario.device.discovery;

import java.util.concurrent.ConcurrentHashMap;

import tv.belsario.device.type.DeviceType;

/**
 * Logic for custom matching of a device in the discovery space
 */
public class DeviceMatcherRules {

	private ConcurrentHashMap<String,String> buildFireTvFilters(DeviceType type) {
		ConcurrentHashMap<String,String> map = new ConcurrentHashMap<String, String>();
		map.put("manufacturer","^(?i).*(amazon).*$");
		return map;
	}

	private ConcurrentHashMap<String,String> buildXboxFilters(DeviceType type) {
		ConcurrentHashMap<String,String> map = new ConcurrentHashMap<String, String>();
		map.put("manufacturer","^(?i).*(microsoft).*$");
		map.put("modelName","^(?i).*(xbox one).*$");
		return map;
	}
	/**
	 * Each call builds a new map, so a caller can change the result without affecting later calls.
	 */
	public ConcurrentHashMap<String,String> getFilters(DeviceType type) {
		switch (type) {
			case FIRETV:
				return buildFireTvFilters(type);
			case XBOX_ONE:
				return buildXboxFilters(type);
			default:
				return new ConcurrentHashMap<String, String>();
		}
	}
}

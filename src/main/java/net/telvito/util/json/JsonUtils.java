/*
 * Argument-checked reads from a json-simple JSONObject: its keys typed as strings, and the raw
 * parsed value of one property.
 */
package net.telvito.util.json;

import static com.telvito.util.ExceptionUtils.nonNullArgument;

import java.util.Set;

import org.json.simple.JSONObject;

public final class JsonUtils {

	private JsonUtils() {

	}

	@SuppressWarnings("unchecked")
	public static Set<String> getPropertyNames(final JSONObject json) {

		nonNullArgument(json, "json");

		// JSONParser only puts String keys into a JSONObject.
		return json.keySet();
	}

	/**
	 * Returns null when the property is absent or holds null.
	 */
	public static Object getObjectProperty(final JSONObject json, final String name) {

		nonNullArgument(json, "json");
		nonNullArgument(name, "name");

		// JSONObject is a HashMap, so get cannot tell a missing key from an explicit null.
		return json.get(name);
	}
}

// Stand-in for Minecraft's Registry: entries by id, one entry an id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<V> {
	public final Map<class_2960, V> entries = new LinkedHashMap<>();

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
		if (registry.entries.putIfAbsent(key.method_29177(), entry) != null) {
			throw new IllegalStateException("Already registered: " + key.method_29177());
		}
		return entry;
	}
}

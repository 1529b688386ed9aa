// Stand-in for Minecraft's NbtCompound: typed reads are empty when the key is missing or of another type.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

public class class_2487 {
	public final Map<String, Object> map = new TreeMap<>();

	public void method_10569(String key, int value) { map.put(key, value); }
	public void method_10556(String key, boolean value) { map.put(key, value); }
	public void method_10544(String key, long value) { map.put(key, value); }
	public void method_10582(String key, String value) { map.put(key, value); }
	public Optional<Integer> method_10550(String key) { return get(key, Integer.class); }
	public Optional<Boolean> method_10577(String key) { return get(key, Boolean.class); }
	public Optional<Long> method_10537(String key) { return get(key, Long.class); }

	private <T> Optional<T> get(String key, Class<T> type) {
		return Optional.ofNullable(map.get(key)).filter(type::isInstance).map(type::cast);
	}

	/**
	 * Prints keys sorted as {key=value}, not in the SNBT form that Minecraft's NbtCompound uses.
	 */
	@Override
	public String toString() { return map.toString(); }
}

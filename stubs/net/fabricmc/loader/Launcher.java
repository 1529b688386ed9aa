// Stand-in for Fabric Loader's start: reads fabric.mod.json and runs the mod's entrypoints once.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1799;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public class Launcher {
	private static boolean loaded;

	public static synchronized void load() throws Exception {
		if (loaded) return;
		loaded = true;
		JsonObject entrypoints;
		try (Reader in = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
		}
		for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
		// Client entrypoints run on every load here, unlike Fabric Loader, which runs them only in
		// a client environment.
		for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
	}

	private static Object create(JsonElement name) throws ReflectiveOperationException {
		// Only a plain class name with a no-argument constructor works here; Fabric Loader also
		// accepts method and field references.
		return Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
	}

	public static FabricItemGroupEntries combatTab() {
		FabricItemGroupEntries entries = new FabricItemGroupEntries();
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).invoker().modifyEntries(entries);
		return entries;
	}

	public static void main(String[] args) throws Exception {
		load();
		class_7923.field_41178.entries.forEach((id, item) -> System.out.println("Registered item " + id + ": " + item.getClass().getName()));
		for (class_1799 stack : combatTab().stacks) {
			System.out.println("Combat tab: " + stack.method_7909().getClass().getName() + " " + stack.method_58694(class_9334.field_49628).method_57461());
		}
	}
}

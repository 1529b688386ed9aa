package soldarel;

import soldarel.item.GloryToTheSpawnItem;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point run once at mod load; registers the item, adds it to a creative tab and lets a second
 * life on a held sword stop a player's death.
 */
public class GloryToTheSpawn implements ModInitializer {
	public static final String MOD_ID = "glory-to-the-spawn-dew4v6qm";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Set only in onInitialize; null before that runs, so nothing may read it earlier.
	 */
	public static class_1792 GLORY_TO_THE_SPAWN_ITEM;


	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Glory To The Spawn Mod!");

		// Register the custom sword to the registry
		class_2960 itemId = class_2960.method_60655(MOD_ID, "soldarel");
		// The same key goes into the settings and into the registry call, so the item's stored key
		// and its registry entry agree.
		class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, itemId);

		// The stack size of 1 is set both here and in the factory, so each stack holds one sword
		// and its custom data.
		GLORY_TO_THE_SPAWN_ITEM = registerItem(
			itemKey,
				settings -> new GloryToTheSpawnItem(settings.method_7889(1)),
				new class_1792.class_1793()
						.method_63686(itemKey)
						.method_7889(1)
		);

		// The listener reads the field when the tab is built, after registration has filled it.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).register(entries -> {
			entries.method_45421(GLORY_TO_THE_SPAWN_ITEM);
		});

		// A player about to die with a second life on the sword in either hand is saved instead.
		ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
			if (entity instanceof class_1657 player) {
				for (class_1799 stack : new class_1799[] {player.method_6047(), player.method_6079()}) {
					if (stack.method_7909() instanceof GloryToTheSpawnItem && GloryToTheSpawnItem.hasSecondLife(stack)) {
						GloryToTheSpawnItem.useSecondLife(stack, player);
						return false;
					}
				}
			}
			return true;
		});
	}

	// Helper method to register items
	private static <T extends class_1792> T registerItem(
			class_5321<class_1792> key,
			Function<class_1792.class_1793, T> factory,
			class_1792.class_1793 settings
	) {
		// Set the registry key in settings
		class_1792.class_1793 itemSettings = settings.method_63686(key);

		// Create the item with the settings
		T item = factory.apply(itemSettings);

		// Register the item in the items registry
		return class_2378.method_39197(class_7923.field_41178, key, item);
	}
}

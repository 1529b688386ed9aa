/*
 * Loads the mod through Launcher, then calls the sword item's use, hit and tick methods on test
 * players and mobs and checks the results. The checks cover the custom NBT on the held stack, the
 * messages sent, and the health and effects that follow. Helpers build a holder at a given x and
 * z, read or rewrite the stack's custom data, and stage kills. Souls, a second life and a rescue
 * are only expected after a sneaking use has set a spawnpoint on the server world.
 */
package soldarel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Consumer;
import net.fabricmc.loader.Launcher;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soldarel.item.GloryToTheSpawnItem;

/**
 * Runs the mod as the stand-in host loads it, with the sword taken from the item registry.
 */
class GloryToTheSpawnTest {
	/**
	 * A server-side world: class_3218 passes false as the client flag, which the spawnpoint checks
	 * rely on.
	 */
	static final class_3218 WORLD = new class_3218(class_2960.method_60655("minecraft", "overworld"));
	/**
	 * field_5808 is the hand method_6047 reads, so the stack put here is the one the item
	 * receives.
	 */
	static final class_1268 MAIN = class_1268.field_5808;
	static class_1792 sword;

	@BeforeAll
	static void load() throws Exception {
		// Launcher.load does nothing after its first call in the JVM.
		Launcher.load();
		// Fetched from the registry rather than constructed, so the tests use the instance the mod
		// registered.
		sword = class_7923.field_41178.entries.get(class_2960.method_60655(GloryToTheSpawn.MOD_ID, "soldarel"));
	}

	/** A player at (x, 0, z), facing +Z, with a new sword in the main hand. */
	static class_1657 holder(double x, double z) {
		class_1657 player = new class_1657(WORLD);
		player.x = x;
		player.z = z;
		// Each holder gets its own new stack, so custom data is not shared between players.
		player.hands.put(MAIN, sword.method_7854());
		return player;
	}

	static class_2487 data(class_1657 player) {
		// method_57461 hands back a copy of the compound, so changing the result alone leaves the
		// stack untouched.
		return player.method_6047().method_58694(class_9334.field_49628).method_57461();
	}

	static void edit(class_1657 player, Consumer<class_2487> change) {
		class_2487 nbt = data(player);
		change.accept(nbt);
		// Writing back is required because the compound from data() is detached; without this line
		// every edit would be lost.
		player.method_6047().method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	/** A front hit on a mob at the origin that the hit has brought to 0 health. */
	static void kill(class_1657 player) {
		class_1308 mob = new class_1308(WORLD);
		// Health is set to 0 before the hit, so the item sees a target that the hit has killed.
		mob.method_6033(0);
		sword.method_7873(player.method_6047(), mob, player);
	}

	static String last(class_1657 player) {
		// Throws if the player has received no message yet.
		return player.messages.get(player.messages.size() - 1);
	}

	@Test
	void modLoadRegistersTheSwordAndPutsItInTheCombatTab() {
		assertInstanceOf(GloryToTheSpawnItem.class, sword);
		class_1799 stack = Launcher.combatTab().stacks.get(0);
		assertSame(sword, stack.method_7909());
		assertEquals("{hasSecondLife=false, hasSpawnpoint=false, souls=0, spawnpointCooldown=0, wasInvisible=false}",
				stack.method_58694(class_9334.field_49628).method_57461().toString());
		assertTrue(sword.method_7886(stack));
	}

	@Test
	void sneakUseSetsTheSpawnpointOnTheServerOnly() {
		class_1657 player = holder(10.7, -3.2);
		player.y = 64;
		player.sneaking = true;
		// Souls and a second life are preset to check that setting a spawnpoint resets both.
		edit(player, nbt -> {
			nbt.method_10569("souls", 5);
			nbt.method_10556("hasSecondLife", true);
		});
		assertEquals(class_1269.field_5812, sword.method_7836(WORLD, player, MAIN));
		// The stored block is floored: x 10.7 gives 10 and z -3.2 gives -4.
		assertEquals("{hasSecondLife=false, hasSpawnpoint=true, souls=0, spawnDimension=minecraft:overworld, spawnX=10, spawnY=64, spawnZ=-4, spawnpointCooldown=0, wasInvisible=false}",
				data(player).toString());

		class_1657 waiting = holder(0, 0);
		waiting.sneaking = true;
		// 7250 ticks at 20 a second are 362.5 seconds, shown as 6m 2s.
		edit(waiting, nbt -> nbt.method_10544("spawnpointCooldown", 7250L));
		assertEquals(class_1269.field_5812, sword.method_7836(WORLD, waiting, MAIN));
		assertEquals("[action bar] §cSpawnpoint on cooldown: 6m 2s", last(waiting));
		assertFalse(data(waiting).method_10577("hasSpawnpoint").get());

		class_1657 standing = holder(0, 0);
		assertEquals(class_1269.field_5811, sword.method_7836(WORLD, standing, MAIN));
		class_1657 client = holder(0, 0);
		client.sneaking = true;
		// A client-side world (flag true) still gets field_5812 back but must store no spawnpoint.
		assertEquals(class_1269.field_5812, sword.method_7836(new class_1937(true, WORLD.method_27983().method_29177()), client, MAIN));
		assertFalse(data(standing).method_10577("hasSpawnpoint").get() || data(client).method_10577("hasSpawnpoint").get());
	}

	@Test
	void hitsHealByWhereAndHowTheHolderStrikes() {
		class_1308 mob = new class_1308(WORLD);
		// At z -2 the holder faces +Z, so the mob at the origin lies ahead of it.
		class_1657 player = holder(0, -2);
		player.method_6033(10);
		player.method_6092(new class_1293(class_1294.field_5905, 200, 0));
		// With the effect active, this front hit is expected to leave the mob at 0 health and heal
		// the holder from 10 to 16.
		sword.method_7873(player.method_6047(), mob, player);
		assertEquals(0, mob.method_6032());
		assertEquals(16, player.method_6032());

		player.effects.clear();
		mob = new class_1308(WORLD);
		// Without the effect, the front hit gives the mob two effects for 40 ticks at amplifier 9
		// and heals 16 to 19.
		sword.method_7873(player.method_6047(), mob, player);
		assertEquals(new class_1293(class_1294.field_5909, 40, 9), mob.effects.get(class_1294.field_5909));
		assertEquals(new class_1293(class_1294.field_5901, 40, 9), mob.effects.get(class_1294.field_5901));
		assertEquals(19, player.method_6032());

		// At z 2 the mob at the origin is behind the holder: the heal is only 1 (10 to 11) and the
		// mob keeps its full 20 health.
		player.z = 2;
		player.method_6033(10);
		sword.method_7873(player.method_6047(), mob, player);
		assertEquals(11, player.method_6032());
		assertEquals(20, mob.method_6032());
	}

	@Test
	void killsGatherSoulsOnlyWithASpawnpointAndTheTenthGrantsASecondLife() {
		class_1657 player = holder(0, 2);
		// Without a spawnpoint, a kill adds no soul.
		kill(player);
		assertEquals(0, data(player).method_10550("souls").get());
		player.sneaking = true;
		sword.method_7836(WORLD, player, MAIN);
		// Nine kills give nine souls and no second life yet; the tenth kill grants it.
		for (int i = 0; i < 9; i++) kill(player);
		assertEquals(9, data(player).method_10550("souls").get());
		assertFalse(GloryToTheSpawnItem.hasSecondLife(player.method_6047()));
		kill(player);
		assertTrue(GloryToTheSpawnItem.hasSecondLife(player.method_6047()));
		assertEquals("[chat] §5The Spawn grants you a second life! GLORY TO THE SPAWN!", last(player));
	}

	@Test
	void tickGivesInvisibilityWhileSneakingWithTheSwordSelectedAndCountsTheCooldownDown() {
		class_1657 player = holder(0, 0);
		class_1799 stack = player.method_6047();
		player.sneaking = true;
		// field_6173 is passed as the slot; the later ticks with a null slot give no effect even
		// while sneaking.
		sword.method_7888(stack, WORLD, player, class_1304.field_6173);
		assertEquals(new class_1293(class_1294.field_5905, 200, 0), player.effects.get(class_1294.field_5905));
		assertEquals("[action bar] §5The Spawn grants you shadow...", last(player));
		assertTrue(data(player).method_10577("wasInvisible").get());
		player.sneaking = false;
		// Stopping sneaking is expected to remove the effect and clear wasInvisible.
		sword.method_7888(stack, WORLD, player, class_1304.field_6173);
		assertFalse(player.method_6059(class_1294.field_5905) || data(player).method_10577("wasInvisible").get());

		player.sneaking = true;
		edit(player, nbt -> nbt.method_10544("spawnpointCooldown", 2L));
		// The cooldown drops by one per tick from 2 and then stays at 0 rather than going
		// negative.
		for (long left : new long[] {1, 0, 0}) {
			sword.method_7888(stack, WORLD, player, null);
			assertEquals(left, data(player).method_10537("spawnpointCooldown").get());
		}
		assertFalse(player.method_6059(class_1294.field_5905));
	}

	@Test
	void mobsCannotTargetAnInvisibleHolderOfTheSword() {
		class_1308 mob = new class_1308(WORLD);
		class_1657 player = holder(0, 0);
		// Expected: a mob targets the holder until the holder has the effect and the sword in
		// either hand. Another player still targets it, and an empty-handed holder is targetable
		// again.
		assertTrue(mob.method_18395(player));
		player.method_6092(new class_1293(class_1294.field_5905, 200, 0));
		assertFalse(mob.method_18395(player));
		assertTrue(new class_1657(WORLD).method_18395(player));
		player.hands.put(class_1268.field_5810, player.hands.remove(MAIN));
		assertFalse(mob.method_18395(player));
		player.hands.clear();
		assertTrue(mob.method_18395(player));
	}

	@Test
	void aSecondLifeSavesTheHolderOnceAtTheSpawnpoint() {
		class_1657 player = holder(4.5, 2);
		player.sneaking = true;
		sword.method_7836(WORLD, player, MAIN);
		for (int i = 0; i < 10; i++) kill(player);
		player.z = 40;
		// Damage of 100 drops health to 0, so the death event fires; the second life is expected
		// to veto the death.
		player.damage(new class_1282(), 100);
		assertFalse(player.dead);
		assertEquals(20, player.method_6032());
		// Spawn block (4, 0, 2) is reached at its top centre: x + 0.5, y + 1, z + 0.5.
		assertEquals(new class_243(4.5, 1, 2.5), player.method_19538());
		// Saving spends the second life, the souls and the spawnpoint flag but keeps the
		// coordinates. It also sets a 12000-tick cooldown, ten minutes at 20 ticks a second.
		assertEquals("{hasSecondLife=false, hasSpawnpoint=false, souls=0, spawnDimension=minecraft:overworld, spawnX=4, spawnY=0, spawnZ=2, spawnpointCooldown=12000, wasInvisible=false}",
				data(player).toString());
		assertEquals("[chat] §5The Spawn has saved you! GLORY TO THE SPAWN!", last(player));
		// With the second life spent, the next lethal hit kills.
		player.damage(new class_1282(), 100);
		assertTrue(player.dead);

		class_1657 other = holder(0, 0);
		// A holder with no spawnpoint or souls dies as usual.
		other.damage(new class_1282(), 100);
		assertTrue(other.dead);
	}
}

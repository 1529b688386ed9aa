/*
 * A sword item that keeps its per-stack state in a custom data compound: soul count, second-life
 * and spawnpoint flags, stored coordinates and dimension, a cooldown and an invisibility flag.
 * Sneak-using it on the server stores the player's block position as a spawnpoint, unless the
 * cooldown is running. Kills made while a spawnpoint is set add souls, and reaching MAX_SOULS
 * grants a second life. The static hasSecondLife and useSecondLife serve the death event, which
 * sends the player back to the spawnpoint and starts the cooldown. Sneaking while holding it
 * toggles invisibility, which turns backstabs into instant kills.
 */
package soldarel.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9886;

public class GloryToTheSpawnItem extends class_1792 {

	/**
	 * Passed to the item settings with ATTACK_SPEED, and reused as the heal for an invisible
	 * backstab.
	 */
	private static final float EXTRA_DAMAGE = 6.0f;
	private static final float ATTACK_SPEED = -2.0f;
	private static final int INVISIBILITY_DURATION = 200; // 10 seconds
	/**
	 * Soul count at which collectSoul grants the second life.
	 */
	private static final int MAX_SOULS = 10;
	/**
	 * Set by useSecondLife and counted down in method_7888; setSpawnpoint refuses while it is
	 * above zero.
	 */
	private static final int SPAWNPOINT_COOLDOWN = 12000; // 10 minutes (20 ticks/sec * 600 sec)
	private static final float HEALING_AMOUNT = 1.0f; // Half heart
	private static final float BACKSTAB_HEALING_AMOUNT = 3.0f; // 1.5 hearts for backstab
	private static final float BACKSTAB_DAMAGE_MULTIPLIER = 2.0f;

	public GloryToTheSpawnItem(class_1792.class_1793 settings) {
		super(settings.method_66333(class_9886.field_52590, EXTRA_DAMAGE, ATTACK_SPEED));
	}

	@Override
	public boolean method_7886(class_1799 stack) {
		return true;
	}

	@Override
	public class_1799 method_7854() {
		// Every key is seeded with the same default its readers fall back to, so a fresh stack
		// behaves like one with missing keys.
		class_1799 stack = new class_1799(this);
		class_2487 nbt = new class_2487();
		nbt.method_10569("souls", 0);
		nbt.method_10556("hasSecondLife", false);
		nbt.method_10556("hasSpawnpoint", false);
		nbt.method_10544("spawnpointCooldown", 0L);
		nbt.method_10556("wasInvisible", false); // Track previous invisibility state
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		return stack;
	}

	/**
	 * Returns an empty compound when the stack has no custom data, so changes only reach the stack
	 * once passed to setNbt.
	 */
	private class_2487 getOrCreateNbt(class_1799 stack) {
		class_9279 customData = stack.method_58694(class_9334.field_49628);
		return customData != null ? customData.method_57461() : new class_2487();
	}

	private void setNbt(class_1799 stack, class_2487 nbt) {
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);

		// Only a sneaking use is handled; the spawnpoint is written on the server alone, while the
		// sneaking result is returned on both sides.
		if (user.method_5715()) {
			if (!world.field_9236) {
				setSpawnpoint(world, user, stack);
			}
			return class_1269.field_5812;
		}

		return class_1269.field_5811;
	}

	@Override
	public void method_7888(class_1799 stack, class_3218 world, class_1297 entity, class_1304 slot) {
		// Only the main-hand slot counts as selected; stacks in other slots still have their
		// cooldown counted down below.
		boolean selected = slot == class_1304.field_6173;
		if (!(entity instanceof class_1657 player) || world.field_9236) return;

		class_2487 nbt = getOrCreateNbt(stack);
		boolean changed = false;

		// Decrement cooldown each tick
		long cooldown = nbt.method_10537("spawnpointCooldown").orElse(0L);
		// Clamped at zero, and the stack is rewritten only when something changed, so an idle
		// stack with no cooldown causes no write.
		if (cooldown > 0) {
			nbt.method_10544("spawnpointCooldown", Math.max(0L, cooldown - 1L));
			changed = true;
		}

		// Handle invisibility when holding the sword
		if (selected && player.method_5998(player.method_6058()).equals(stack)) {
			boolean isCurrentlyInvisible = player.method_6059(class_1294.field_5905);
			boolean wasInvisible = nbt.method_10577("wasInvisible").orElse(false);

			// If player is sneaking and doesn't have invisibility yet
			if (player.method_5715() && !isCurrentlyInvisible) {
				player.method_6092(new class_1293(class_1294.field_5905, INVISIBILITY_DURATION, 0));
				player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
						class_3417.field_14879, class_3419.field_15248, 0.5f, 1.5f);
				player.method_7353(class_2561.method_43470("§5The Spawn grants you shadow..."), true);
				nbt.method_10556("wasInvisible", true);
				changed = true;
			}
			// If player stops sneaking and has the invisibility effect
			else if (!player.method_5715() && isCurrentlyInvisible) {
				// Releasing sneak removes the effect at once, whatever granted it.
				player.method_6016(class_1294.field_5905);
				nbt.method_10556("wasInvisible", false);
				changed = true;
			}
			// Update track state
			else if (isCurrentlyInvisible != wasInvisible) {
				nbt.method_10556("wasInvisible", isCurrentlyInvisible);
				changed = true;
			}
		}

		if (changed) {
			setNbt(stack, nbt);
		}
	}

	@Override
	public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
		// Only a player attacker on the server triggers the sword logic; super is still called for
		// every hit.
		if (attacker instanceof class_1657 player && !attacker.method_37908().field_9236) {
			class_2487 nbt = getOrCreateNbt(stack);

			// Check if it's a backstab
			boolean isBackstab = isBackstab(attacker, target);
			boolean playerInvisible = player.method_6059(class_1294.field_5905);

			// Apply damage logic
			if (isBackstab) {
				// Setting the target's health to zero means the death check below always passes,
				// so a soul is collected whenever a spawnpoint is set.
				if (playerInvisible) {
					// INVISIBLE BACKSTAB: instant kill
					target.method_6033(0.0f);
					player.method_6025(EXTRA_DAMAGE);
					player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
							class_3417.field_15016, class_3419.field_15248, 1.0f, 0.5f);
					player.method_7353(class_2561.method_43470("§5SHADOW ASSASSINATION! The Spawn hungers..."), true);

					// Soul particles at the target
					if (player.method_37908() instanceof class_3218 serverWorld) {
						serverWorld.method_65096(class_2398.field_23114,
								target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
								15, 0.5, 1.0, 0.5, 0.1);
					}
				} else {
					// NORMAL BACKSTAB: debuff the target
					if (target instanceof class_1308 mob) {
						mob.method_6092(new class_1293(class_1294.field_5909, 40, 9));
						mob.method_6092(new class_1293(class_1294.field_5901, 40, 9));
					}
					player.method_6025(BACKSTAB_HEALING_AMOUNT);
					player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
							class_3417.field_15016, class_3419.field_15248, 0.8f, 0.8f);
					player.method_7353(class_2561.method_43470("§cBackstab! The Spawn feeds..."), true);
				}
			} else {
				// NORMAL ATTACK: normal healing
				player.method_6025(HEALING_AMOUNT);

				if (playerInvisible) {
					player.method_7353(class_2561.method_43470("§7Front strike from the shadows..."), true);
				}
			}

			// Check if target died
			if (target.method_6032() <= 0.0f) {
				collectSoul(stack, player, nbt);
			}
		}

		super.method_7873(stack, target, attacker);
	}

	private boolean isBackstab(class_1309 attacker, class_1309 target) {
		// Calculate if attacker is behind target
		class_243 attackerPos = attacker.method_19538();
		class_243 targetPos = target.method_19538();

		// Get target's facing direction
		class_243 targetFacing = class_243.method_1030(0.0f, target.method_36454());

		// Calculate direction from target to attacker
		class_243 attackDirection = attackerPos.method_1020(targetPos).method_1029();

		// Check if attacker is behind target (dot product < -0.5 means roughly behind)
		double dotProduct = targetFacing.method_1026(attackDirection);

		// Below -0.5 means more than 120 degrees from the facing: directly behind gives -1, while
		// a side hit at 90 degrees gives 0 and is not a backstab. A height difference puts part of
		// the direction into the vertical, which pulls the dot product toward zero.
		return dotProduct < -0.5; // If attacking from behind
	}

	private void collectSoul(class_1799 stack, class_1657 player, class_2487 nbt) {
		// Without a spawnpoint no soul is counted, so kills made before sneak-using the sword add
		// nothing.
		if (!nbt.method_10577("hasSpawnpoint").orElse(false)) return;

		int souls = nbt.method_10550("souls").orElse(0);
		souls++;
		nbt.method_10569("souls", souls);

		// Written here so the count is kept even when the threshold branch below is not taken.
		setNbt(stack, nbt);

		player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
				class_3417.field_14627, class_3419.field_15248, 0.3f, 2.0f);

		// Check if we have enough souls for a second life
		if (souls >= MAX_SOULS && !nbt.method_10577("hasSecondLife").orElse(false)) {
			nbt.method_10556("hasSecondLife", true);
			setNbt(stack, nbt);
			player.method_7353(class_2561.method_43470("§5The Spawn grants you a second life! GLORY TO THE SPAWN!"), false);
			player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
					class_3417.field_15195, class_3419.field_15248, 1.0f, 0.8f);
		} else {
			player.method_7353(class_2561.method_43470("§8Soul collected... (" + souls + "/" + MAX_SOULS + ")"), true);
		}
	}

	private void setSpawnpoint(class_1937 world, class_1657 player, class_1799 stack) {
		class_2487 nbt = getOrCreateNbt(stack);

		// Check cooldown
		long cooldown = nbt.method_10537("spawnpointCooldown").orElse(0L);
		if (cooldown > 0) {
			// Converts ticks at 20 per second: 1250 ticks gives 62 s, shown as 1m 2s, and 12000
			// ticks shows as 10m 0s.
			int remainingSeconds = (int)(cooldown / 20);
			int remainingMinutes = remainingSeconds / 60;
			remainingSeconds = remainingSeconds % 60;
			player.method_7353(class_2561.method_43470("§cSpawnpoint on cooldown: " +
					remainingMinutes + "m " + remainingSeconds + "s"), true);
			return;
		}

		class_2338 pos = player.method_24515();

		nbt.method_10569("spawnX", pos.method_10263());
		nbt.method_10569("spawnY", pos.method_10264());
		nbt.method_10569("spawnZ", pos.method_10260());
		nbt.method_10582("spawnDimension", world.method_27983().method_29177().toString());
		nbt.method_10556("hasSpawnpoint", true);
		// A new spawnpoint restarts progress: souls go back to zero and any second life already
		// earned is dropped.
		nbt.method_10569("souls", 0);
		nbt.method_10556("hasSecondLife", false);

		setNbt(stack, nbt);

		player.method_7353(class_2561.method_43470("§5Spawnpoint set! The Spawn watches over this place..."), false);
		world.method_8396(null, pos, class_3417.field_23118, class_3419.field_15248, 1.0f, 0.8f);

		// Spawn effects
		if (world instanceof class_3218 serverWorld) {
			serverWorld.method_65096(class_2398.field_23114,
					pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5,
					20, 0.5, 1.0, 0.5, 0.02);
		}
	}

	public static boolean hasSecondLife(class_1799 stack) {
		class_9279 customData = stack.method_58694(class_9334.field_49628);
		if (customData != null) {
			class_2487 nbt = customData.method_57461();
			return nbt.method_10577("hasSecondLife").orElse(false);
		}
		return false;
	}

	public static void useSecondLife(class_1799 stack, class_1657 player) {
		// Returns without any effect when there is no second life, no custom data or no spawnpoint
		// flag.
		if (!hasSecondLife(stack)) return;

		class_9279 customData = stack.method_58694(class_9334.field_49628);
		if (customData == null) return;

		class_2487 nbt = customData.method_57461();
		if (!nbt.method_10577("hasSpawnpoint").orElse(false)) return;

		try {
			int x = nbt.method_10550("spawnX").orElse(0);
			int y = nbt.method_10550("spawnY").orElse(0);
			int z = nbt.method_10550("spawnZ").orElse(0);

			// Moves the player to the centre of the stored block, one block up; a missing
			// coordinate key reads as 0.
			player.method_6082(x + 0.5, y + 1, z + 0.5, true);
			// Restoring full health is what keeps the player alive after the death event returns
			// false.
			player.method_6033(player.method_6063());
			player.method_7353(class_2561.method_43470("§5The Spawn has saved you! GLORY TO THE SPAWN!"), false);

			// Uses up both the second life and the spawnpoint, so a new spawnpoint can only be set
			// once the SPAWNPOINT_COOLDOWN of 12000 ticks has counted down in method_7888.
			nbt.method_10556("hasSecondLife", false);
			nbt.method_10556("hasSpawnpoint", false);
			nbt.method_10569("souls", 0);
			nbt.method_10544("spawnpointCooldown", SPAWNPOINT_COOLDOWN); // 10 minutes cooldown after using second life

			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

			player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
					class_3417.field_14931, class_3419.field_15248, 1.0f, 1.0f);

			if (player.method_37908() instanceof class_3218 serverWorld) {
				serverWorld.method_65096(class_2398.field_22246,
						player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
						30, 1.0, 1.0, 1.0, 0.1);
			}

		} catch (Exception e) {
			// On any exception the player is still healed and the cooldown starts, but the
			// spawnpoint flag and soul count are left as they were.
			player.method_6033(player.method_6063());
			nbt.method_10556("hasSecondLife", false);
			nbt.method_10544("spawnpointCooldown", SPAWNPOINT_COOLDOWN);
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		}
	}
}

// Stand-in for Minecraft's LivingEntity: health, status effects and the two hands.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
	public final Map<class_1294, class_1293> effects = new EnumMap<>(class_1294.class);
	public final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
	public boolean dead;
	private float health = 20.0f;

	public class_1309(class_1937 world) {
		super(world);
	}

	public float method_6032() { return health; }
	/**
	 * Max health is fixed at 20 here; Minecraft reads it from the max-health attribute.
	 */
	public float method_6063() { return 20.0f; }
	public void method_6033(float health) { this.health = Math.max(0.0f, Math.min(health, method_6063())); }
	public void method_6025(float amount) { method_6033(health + amount); }
	public boolean method_6059(class_1294 effect) { return effects.containsKey(effect); }
	/**
	 * Always replaces any existing instance and returns true; Minecraft may keep a stronger
	 * existing effect.
	 */
	public boolean method_6092(class_1293 instance) { effects.put(instance.effect(), instance); return true; }
	public boolean method_6016(class_1294 effect) { return effects.remove(effect) != null; }
	public class_1799 method_5998(class_1268 hand) { return hands.computeIfAbsent(hand, h -> new class_1799(null)); }
	public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
	public class_1799 method_6079() { return method_5998(class_1268.field_5810); }
	public class_1268 method_6058() { return class_1268.field_5808; }
	public boolean method_18395(class_1309 target) { return true; }

	public boolean method_6082(double x, double y, double z, boolean particles) {
		this.x = x;
		this.y = y;
		this.z = z;
		return true;
	}

	public void damage(class_1282 source, float amount) {
		method_6033(health - amount);
		if (health <= 0.0f) dead = ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount);
	}
}

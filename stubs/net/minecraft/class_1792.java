// Stand-in for Minecraft's Item and its Settings.
package net.minecraft;

public class class_1792 {
	/**
	 * The settings are ignored, so max count, key and material have no effect here.
	 */
	public class_1792(class_1793 settings) {
	}

	public class_1799 method_7854() { return new class_1799(this); }
	public boolean method_7886(class_1799 stack) { return false; }
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1269.field_5811; }
	public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {}
	public void method_7888(class_1799 stack, class_3218 world, class_1297 entity, class_1304 slot) {}

	public static class class_1793 {
		public class_1793 method_7889(int maxCount) { return this; }
		public class_1793 method_63686(class_5321<class_1792> key) { return this; }
		public class_1793 method_66333(class_9886 material, float attackDamage, float attackSpeed) { return this; }
	}
}

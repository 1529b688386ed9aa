// Stand-in for Minecraft's ServerWorld; particles are not drawn.
package net.minecraft;

public class class_3218 extends class_1937 {
	public class_3218(class_2960 id) {
		super(false, id);
	}

	public void method_65096(class_2398 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
}

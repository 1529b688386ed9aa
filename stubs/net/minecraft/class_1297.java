// Stand-in for Minecraft's Entity: a position, a yaw and a sneaking flag that the host sets.
package net.minecraft;

public class class_1297 {
	public final class_1937 world;
	public double x, y, z;
	public float yaw;
	public boolean sneaking;

	public class_1297(class_1937 world) {
		this.world = world;
	}

	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }
	public class_243 method_19538() { return new class_243(x, y, z); }
	public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public float method_36454() { return yaw; }
	public boolean method_5715() { return sneaking; }
	public class_1937 method_37908() { return world; }
}

// Stand-in for Minecraft's Vec3d: yaw 0 faces +Z, yaw 90 faces -X, pitch 90 looks down; angles in degrees.
package net.minecraft;

public record class_243(double x, double y, double z) {
	public static class_243 method_1030(float pitch, float yaw) {
		double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
		return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}

	public class_243 method_1020(class_243 v) { return new class_243(x - v.x, y - v.y, z - v.z); }
	public class_243 method_1029() { double l = Math.sqrt(method_1026(this)); return new class_243(x / l, y / l, z / l); }
	public double method_1026(class_243 v) { return x * v.x + y * v.y + z * v.z; }
}

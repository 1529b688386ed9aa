// Stand-in for Minecraft's NbtComponent: it keeps its own copy of the compound.
package net.minecraft;

public class class_9279 {
	private final class_2487 nbt = new class_2487();

	public static class_9279 method_57456(class_2487 nbt) {
		class_9279 component = new class_9279();
		component.nbt.map.putAll(nbt.map);
		return component;
	}

	public class_2487 method_57461() { return method_57456(nbt).nbt; }
}

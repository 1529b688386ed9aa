// Stand-in for Minecraft's World: its side and its id; sounds are not played.
package net.minecraft;

public class class_1937 {
	public final boolean field_9236;
	private final class_5321<class_1937> key;

	public class_1937(boolean isClient, class_2960 id) {
		field_9236 = isClient;
		key = class_5321.method_29179(null, id);
	}

	public class_5321<class_1937> method_27983() { return key; }
	public void method_8396(class_1657 player, class_2338 pos, class_3417 sound, class_3419 category, float volume, float pitch) {}
	public void method_43128(class_1657 player, double x, double y, double z, class_3417 sound, class_3419 category, float volume, float pitch) {}
}

// Stand-in for Minecraft's PlayerEntity: prints the messages it is sent and keeps them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
	public final List<String> messages = new ArrayList<>();

	public class_1657(class_1937 world) {
		super(world);
	}

	public void method_7353(class_2561 text, boolean overlay) {
		messages.add((overlay ? "[action bar] " : "[chat] ") + text.string());
		System.out.println(messages.get(messages.size() - 1));
	}
}

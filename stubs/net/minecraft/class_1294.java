// Stand-in for Minecraft's StatusEffects; each constant stands for its status effect.
package net.minecraft;

public enum class_1294 {
	field_5905, field_5909, field_5901
}

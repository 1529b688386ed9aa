// Stand-in for Minecraft's ParticleTypes; particles are not drawn.
package net.minecraft;

public enum class_2398 {
	field_23114, field_22246
}

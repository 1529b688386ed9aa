// Stand-in for Minecraft's SoundEvents; sounds are not played.
package net.minecraft;

public enum class_3417 {
	field_14879, field_15016, field_14627, field_15195, field_23118, field_14931
}

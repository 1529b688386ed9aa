// Stand-in for Minecraft's ComponentType: a key of a stack's component map.
package net.minecraft;

public class class_9331<T> {
}

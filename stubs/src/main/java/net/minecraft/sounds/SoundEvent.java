// Stand-in for Minecraft's SoundEvent: named after the field that holds it.
package net.minecraft.sounds;

public record SoundEvent(String name) {}

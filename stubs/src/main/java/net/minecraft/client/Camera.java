// Stand-in for Minecraft's Camera: a position and a rotation.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;
    private final Quaternionf rotation;

    public Camera(Vec3 position, Quaternionf rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    public Vec3 m_90583_() { return position; }
    public Quaternionf m_253121_() { return rotation; }
}

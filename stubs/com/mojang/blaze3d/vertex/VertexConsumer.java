// Stand-in for the game's VertexConsumer, not the game's code: records each vertex as
// {x, y, z, r, g, b, a}, its position through the pose matrix.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class VertexConsumer {
    public final List<float[]> vertices = new ArrayList<>();
    private float[] current;

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f position = pose.transform(new Vector4f(x, y, z, 1.0f));
        current = new float[] {position.x, position.y, position.z, 0, 0, 0, 0};
        return this;
    }

    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        current[3] = r;
        current[4] = g;
        current[5] = b;
        current[6] = a;
        return this;
    }

    /** The normal only orients a line's width on screen, so it is not kept. */
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    public void m_5752_() {
        vertices.add(current);
    }
}

// Stand-in for Minecraft 1.20.1's VertexConsumerProvider (class_4597): no GPU, only the types.
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {}
}

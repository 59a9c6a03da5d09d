// Stand-in for Minecraft's MultiBufferSource: a vertex sink per render type, plus a counting source.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Draws nothing; counts the vertices emitted into each render type. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX));
        }

        /** Vertices emitted into all types. */
        public int vertices() { return buffers.values().stream().mapToInt(BufferBuilder::vertexCount).sum(); }

        /** Vertex counts by render type, in the order the types were first asked for. */
        public Map<String, Integer> counts() {
            Map<String, Integer> m = new LinkedHashMap<>();
            buffers.forEach((type, b) -> m.put(type.toString(), b.vertexCount()));
            return m;
        }
    }
}

// Stand-in for Minecraft's ByteBufCodecs: the primitive codecs on a Netty buffer.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override public Boolean decode(ByteBuf b) { return b.readBoolean(); }
        @Override public void encode(ByteBuf b, Boolean v) { b.writeBoolean(v); }
    };
    StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override public Float decode(ByteBuf b) { return b.readFloat(); }
        @Override public void encode(ByteBuf b, Float v) { b.writeFloat(v); }
    };
    /** A variable-length int: seven bits a byte, the high bit saying more follow. */
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf b) {
            int value = 0, shift = 0;
            byte in;
            // Keeps reading for as long as the high bit is set, with no limit on length;
            // Minecraft's VarInt throws once a value runs past five bytes.
            do {
                in = b.readByte();
                value |= (in & 0x7F) << shift;
                shift += 7;
            } while ((in & 0x80) != 0);
            return value;
        }

        @Override
        public void encode(ByteBuf b, Integer v) {
            int value = v;
            while ((value & ~0x7F) != 0) {
                b.writeByte((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            b.writeByte(value);
        }
    };
}

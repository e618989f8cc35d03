// Stand-in for Minecraft's FriendlyByteBuf over a netty buffer: strings go as a VarInt byte count
// and UTF-8 bytes, with the caller's length cap checked on both sides.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public int readInt() { return source.readInt(); }
    public void writeInt(int value) { source.writeInt(value); }
    public float readFloat() { return source.readFloat(); }
    public void writeFloat(float value) { source.writeFloat(value); }
    public double readDouble() { return source.readDouble(); }
    public void writeDouble(double value) { source.writeDouble(value); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // Throws IllegalArgumentException where Minecraft throws netty's EncoderException, and
        // unlike Minecraft the encoded byte count is not capped.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = readVarInt();
        // Failures here are IllegalStateException, not the DecoderException Minecraft's readUtf
        // throws.
        if (length > maxLength * 4 || length < 0) throw new IllegalStateException("The received encoded string buffer length is not valid: " + length);
        String text = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
}

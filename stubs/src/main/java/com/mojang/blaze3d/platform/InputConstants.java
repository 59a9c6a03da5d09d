// Stand-in for Blaze3D's InputConstants: key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key("key.keyboard.unknown", -1);

    private InputConstants() {}

    public record Key(String name, int value) {
    }
}

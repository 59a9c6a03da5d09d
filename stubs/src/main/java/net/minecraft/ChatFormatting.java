// Stand-in for Minecraft's ChatFormatting: colours and styles of text.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, GOLD, YELLOW, GREEN, AQUA, BLUE,
    OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET
}

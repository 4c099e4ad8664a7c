// Stand-in for Minecraft's chat formatting codes: the colours and styles the mod names.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF), DARK_AQUA(0x00AAAA), DARK_GRAY(0x555555), GRAY(0xAAAAAA), RED(0xFF5555), BOLD(null);

    public final Integer color;

    ChatFormatting(Integer color) { this.color = color; }
}

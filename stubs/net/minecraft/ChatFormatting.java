// Stand-in for Minecraft's chat formatting codes: the colours and styles the mod names.
package net.minecraft;

public enum ChatFormatting { AQUA, DARK_AQUA, DARK_GRAY, GRAY, RED, BOLD }

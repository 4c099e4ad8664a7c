// Stand-in for Brigadier's syntax error: a command that cannot be parsed or run, with its message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message, null, false, false); }
}

// Stand-in for Brigadier's StringReader: a cursor over one piece of command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** Reads up to the next space or the end of the text. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** Reads a plain decimal number such as 0.5, -2 or .25. */
    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String text = readUnquotedString();
        boolean digit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c != '.' && c != '-') {
                digit = false;
                break;
            }
        }
        if (digit) {
            try {
                return Float.parseFloat(text);
            } catch (NumberFormatException ignored) {
                // falls through to the error below
            }
        }
        cursor = start;
        throw new CommandSyntaxException("Expected float");
    }

    /** Reads exactly "true" or "false". */
    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String text = readUnquotedString();
        if (text.equals("true")) {
            return true;
        }
        if (text.equals("false")) {
            return false;
        }
        cursor = start;
        throw new CommandSyntaxException("Invalid boolean, expected true or false but found '" + text + "'");
    }
}

// Stand-in for the emoji library's Emoji: one emoji as its Unicode text (no image).
package com.vanniktech.emoji.emoji;

public class Emoji {
    private final String unicode;

    public Emoji(int codePoint) {
        unicode = new String(Character.toChars(codePoint));
    }

    public String getUnicode() {
        return unicode;
    }
}

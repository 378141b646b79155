// Stand-in for the emoji library's EmojiManager: keeps the installed provider, whose emoji the
// EmojiPopup offers.
package com.vanniktech.emoji;

import com.vanniktech.emoji.emoji.Emoji;

public final class EmojiManager {
    private static EmojiProvider provider;

    private EmojiManager() {
    }

    public static void install(EmojiProvider emojiProvider) {
        provider = emojiProvider;
    }

    static Emoji[] getEmojis() {
        return provider.getEmojis();
    }
}

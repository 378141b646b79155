// Part of the emoji stand-in: the set of emoji the EmojiManager is installed with.
package com.vanniktech.emoji;

import com.vanniktech.emoji.emoji.Emoji;

public interface EmojiProvider {
    Emoji[] getEmojis();
}

// Stand-in for the emoji library's iOS emoji set: a small set of common emoji as plain Unicode
// characters, drawn by the device's font.
package com.vanniktech.emoji.ios;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.Emoji;

public class IosEmojiProvider implements EmojiProvider {
    // the faces U+1F600..U+1F637, then dog, cat, paw prints, thumbs up, clapping, folded hands,
    // heart, rose, birthday cake
    private static final int FIRST_FACE = 0x1F600, FACES = 0x38;
    private static final int[] OTHERS = {0x1F436, 0x1F415, 0x1F431, 0x1F43E, 0x1F44D, 0x1F44F,
            0x1F64F, 0x1F495, 0x1F339, 0x1F382};

    @Override
    public Emoji[] getEmojis() {
        Emoji[] emojis = new Emoji[FACES + OTHERS.length];
        for (int i = 0; i < FACES; i++) {
            emojis[i] = new Emoji(FIRST_FACE + i);
        }
        for (int i = 0; i < OTHERS.length; i++) {
            emojis[FACES + i] = new Emoji(OTHERS[i]);
        }
        return emojis;
    }
}

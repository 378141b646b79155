// Stand-in for the emoji library's OnEmojiClickedListener: told of an emoji chosen in the popup.
package com.vanniktech.emoji.listeners;

import com.vanniktech.emoji.emoji.Emoji;

public interface OnEmojiClickedListener {
    void onEmojiClicked(Emoji emoji);
}

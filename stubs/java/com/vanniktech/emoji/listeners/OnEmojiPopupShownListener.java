// Stand-in for the emoji library's OnEmojiPopupShownListener: told of the popup opening.
package com.vanniktech.emoji.listeners;

public interface OnEmojiPopupShownListener {
    void onEmojiPopupShown();
}

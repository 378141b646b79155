// Stand-in for the emoji library's OnEmojiPopupDismissListener: told of the popup closing.
package com.vanniktech.emoji.listeners;

public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
}

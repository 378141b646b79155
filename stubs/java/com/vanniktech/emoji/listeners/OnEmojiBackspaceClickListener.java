// Stand-in for the emoji library's OnEmojiBackspaceClickListener: told of a tap on the popup's backspace key.
package com.vanniktech.emoji.listeners;

import android.view.View;

public interface OnEmojiBackspaceClickListener {
    void onEmojiBackspaceClicked(View v);
}

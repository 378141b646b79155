// Stand-in for the emoji library's EmojiEditText: emoji are plain Unicode text here, so it is an
// EditText that the EmojiPopup types into.
package com.vanniktech.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vanniktech.emoji.emoji.Emoji;

public class EmojiEditText extends EditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the emoji in place of the selection (or at the cursor). */
    void input(Emoji emoji) {
        int start = Math.max(getSelectionStart(), 0), end = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
    }

    /** Deletes the selection, or the character (whole code point) before the cursor. */
    void backspace() {
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0), end = Math.max(getSelectionEnd(), 0);
        if (start == end && start > 0) {
            start = Character.offsetByCodePoints(text, start, -1);
        }
        text.delete(Math.min(start, end), Math.max(start, end));
    }
}

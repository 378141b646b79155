// Stand-in for the emoji library's OnSoftKeyboardCloseListener: told of the soft keyboard closing.
package com.vanniktech.emoji.listeners;

public interface OnSoftKeyboardCloseListener {
    void onKeyboardClose();
}

// Stand-in for the emoji library's OnSoftKeyboardOpenListener: told of the soft keyboard opening, with its height in px.
package com.vanniktech.emoji.listeners;

public interface OnSoftKeyboardOpenListener {
    void onKeyboardOpen(int keyBoardHeight);
}

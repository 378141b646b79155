/*
 * Gives a text field keyboard focus and then shows the soft keyboard for it.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /**
     * Focuses the field and brings up the soft keyboard once it is laid out.
     */
    public static void popInputMethod(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // showSoftInput is deferred through the view's message queue, so it runs after
        // requestFocus has taken effect and the view is attached to a window.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }
}

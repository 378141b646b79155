/*
 * An EditText with two helpers. clearPass sets empty text, which also runs any TextWatchers with
 * length 0. hideKeyBoard closes the soft keyboard by the view's window token, so it acts only
 * while the view is attached.
 */
package com.velnetor.rylib.diaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The six-digit pay password field of InputPwdDialogFragment.
 */
public class PayPasswordView extends EditText {
    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearPass() {
        setText("");
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}

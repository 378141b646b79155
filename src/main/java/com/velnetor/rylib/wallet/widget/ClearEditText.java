/*
 * Subclasses EditText with only the XML-inflation constructor, so it can be declared in layouts
 * but not built in code from a context alone.
 */
package com.velnetor.rylib.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The wallet's input field.
 */
public class ClearEditText extends EditText {
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the emoji library's EmojiPopup: a PopupWindow at the bottom of the root view with a
// grid of the installed emoji and a backspace key, typing into its EmojiEditText. It also reports
// the soft keyboard opening and closing, read from the root view's visible frame.
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickedListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

/**
 * All installed emoji sit in one eight-column grid of plain text, with none of the library's
 * category tabs or recent-emoji page.
 */
public final class EmojiPopup {
    private final View rootView;
    private final PopupWindow popup;
    private final Builder builder;
    private int keyboardHeight;
    private boolean keyboardOpen;

    private EmojiPopup(final Builder builder, final EmojiEditText editText) {
        this.builder = builder;
        rootView = builder.rootView;
        Context context = rootView.getContext();
        final float density = context.getResources().getDisplayMetrics().density;
        keyboardHeight = (int) (260 * density);

        final Emoji[] emojis = EmojiManager.getEmojis();
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<Emoji>(context, 0, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(24);
                tv.setText(getItem(position).getUnicode());
                return tv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            editText.input(emojis[position]);
            // Every listener has to be set on the Builder before it can fire: this stub calls each
            // one without a null check, whereas the library skips listeners left unset.
            builder.clickedListener.onEmojiClicked(emojis[position]);
        });
        ImageButton backspace = new ImageButton(context);
        backspace.setImageResource(android.R.drawable.ic_input_delete);
        backspace.setOnClickListener(v -> {
            editText.backspace();
            builder.backspaceListener.onEmojiBackspaceClicked(v);
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        content.addView(backspace, lp);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
        popup.setOnDismissListener(() -> builder.dismissListener.onEmojiPopupDismiss());

        // the keyboard counts as open while it hides more than 100dp of the window
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int hidden = rootView.getRootView().getHeight() - visible.bottom;
            boolean open = hidden > 100 * density;
            if (open == keyboardOpen) return;
            keyboardOpen = open;
            if (open) {
                keyboardHeight = hidden;
                builder.keyboardOpenListener.onKeyboardOpen(hidden);
            } else {
                builder.keyboardCloseListener.onKeyboardClose();
            }
        });
    }

    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            popup.setHeight(keyboardHeight);
            popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            builder.shownListener.onEmojiPopupShown();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static final class Builder {
        private final View rootView;
        private OnEmojiBackspaceClickListener backspaceListener;
        private OnEmojiClickedListener clickedListener;
        private OnEmojiPopupShownListener shownListener;
        private OnEmojiPopupDismissListener dismissListener;
        private OnSoftKeyboardOpenListener keyboardOpenListener;
        private OnSoftKeyboardCloseListener keyboardCloseListener;

        private Builder(View rootView) {
            this.rootView = rootView;
        }

        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            backspaceListener = listener;
            return this;
        }

        public Builder setOnEmojiClickedListener(OnEmojiClickedListener listener) {
            clickedListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            shownListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener listener) {
            keyboardOpenListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            keyboardCloseListener = listener;
            return this;
        }

        public EmojiPopup build(EmojiEditText editText) {
            return new EmojiPopup(this, editText);
        }
    }
}

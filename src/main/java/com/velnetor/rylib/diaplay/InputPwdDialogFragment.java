/*
 * Shows the amount to pay and a PayPasswordView, then pops up the keyboard. A TextWatcher checks
 * the length after every edit. At six characters it hides the keyboard, dismisses the dialog and
 * then calls the listener, so the caller gets the password only after the dialog is gone.
 */
package com.velnetor.rylib.diaplay;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil;

/**
 * Asks for the pay password; arguments "fromKey" (int) and "recharge" (the amount). Once six
 * digits are typed it closes and hands them to the listener under "pass".
 */
public class InputPwdDialogFragment extends DialogFragment {
    private static final int PWD_LENGTH = 6;

    public interface DialogListener {
        void getMessage(Bundle bundle);
    }

    private DialogListener  listener;
    private PayPasswordView payPasswordView;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public PayPasswordView getPayPasswordView() {
        return payPasswordView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._dialog_input_pwd, container, false);
        // Arguments must be set before the fragment is shown; without a Bundle this line throws.
        String recharge = getArguments().getString("recharge");
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        // A null or blank amount leaves the layout's own text; otherwise "5" is shown as "¥ 5.00".
        if (StringUtil.isNotEmpty(recharge)) {
            tv_money.setText("¥ " + StringUtil.formatMoney(recharge));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        payPasswordView = (PayPasswordView) view.findViewById(R.id.gpv_pswd);
        payPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly six fires, so shorter input just waits for more digits.
                if (s.length() == PWD_LENGTH) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pass", s.toString());
                    // The keyboard is hidden while the view still has its window token, before
                    // dismiss takes the window away.
                    payPasswordView.hideKeyBoard();
                    dismiss();
                    // setListener must have been called before six digits are typed; the listener
                    // runs after dismiss.
                    listener.getMessage(bundle);
                }
            }
        });
        // The keyboard request is posted, so it runs once this view is attached.
        KeyboardUtil.popInputMethod(payPasswordView);
        return view;
    }
}

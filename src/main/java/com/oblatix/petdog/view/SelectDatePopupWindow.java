/*
 * Shows a full-screen birthday DatePicker popup for MyInfoActivity. The picker starts at curBirth
 * parsed as yyyy-MM-dd, or at today's date if curBirth is empty or cannot be parsed. Each date
 * change is pushed straight to the activity's updateBirthInfo with a 1-based month, and dates
 * after the moment of construction cannot be chosen. The popup closes on the Back key or when a
 * touch on the root layout is lifted. applyStyling uses reflection to find DatePicker's
 * NumberPicker fields and passes each one to AddressWindow for divider styling.
 */
package com.oblatix.petdog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.fragment.AddressWindow;
import com.oblatix.petdog.ui.model.user.MyInfoActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//更改生日
@SuppressLint("InflateParams")
public class SelectDatePopupWindow extends PopupWindow {

    private View rootLayout;
    private View datePop;
    /**
     * A single static formatter is shared by every instance and used only to parse the incoming
     * birthday, for example "2015-03-08".
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public SelectDatePopupWindow(final MyInfoActivity act, String curBirth) {
        super(act);

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        datePop = inflater.inflate(R.layout.petsale_select_date_pop, null);
        datePop.setFocusable(true);
        datePop.setFocusableInTouchMode(true);
        datePop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // MotionEvent.ACTION_DOWN and KeyEvent.ACTION_DOWN share the value 0, so this acts
                // on the key press. Returning false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
                return false;
            }
        });
        this.setContentView(datePop);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        rootLayout = datePop.findViewById(R.id.rootLayout);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE are consumed, and lifting the finger anywhere on the root layout
                // dismisses the popup.
                boolean result = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    result = false;
                }
                return result;
            }
        });
        this.setAnimationStyle(R.style.animBottom);
        // The background is white with an alpha of 1 out of 255, so it is nearly invisible.
        ColorDrawable dw = new ColorDrawable(0x01ffffff);
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);

        DatePicker datePicker = (DatePicker) datePop.findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // For example, "2015-03-08" gives year 2015, month 2 (Calendar months are 0-based) and day
        // 8. A parse failure leaves date null and keeps today.
        if (!TextUtils.isEmpty(curBirth)) {
            Date date = null;
            try {
                date = sdf.parse(curBirth);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // DatePicker months are 0-based, so March arrives as 2 and is passed on as 3.
                act.updateBirthInfo(year, monthOfYear + 1, dayOfMonth);
            }
        });

        // No child of the picker can take focus, which keeps its number fields from being edited
        // by keyboard.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The upper limit is the current time, so a birthday in the future cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        applyStyling(datePicker);
    }

    public static void applyStyling(DatePicker datePicker) {
        try {
            // getDeclaredFields covers only fields declared on DatePicker itself. If none has type
            // NumberPicker, nothing is styled. Only IllegalAccessException is caught here.
            Field[] datePickerFields = DatePicker.class.getDeclaredFields();
            for (Field datePickerField : datePickerFields) {
                if (datePickerField.getType().equals(NumberPicker.class)) {
                    datePickerField.setAccessible(true);
                    NumberPicker picker = (NumberPicker) datePickerField.get(datePicker);
                    AddressWindow.setNumberPickerDividerColor(picker);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

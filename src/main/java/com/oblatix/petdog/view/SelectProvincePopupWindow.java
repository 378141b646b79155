/*
 * Shows a full-screen popup of three NumberPickers that choose a province, a city and a zone for
 * MyReceiptActivity. The province list is read once from AddressUtil in a static block and is
 * shared by all instances. Each picker's range is index 0 to size minus 1 of its list. Choosing a
 * province rebuilds the city picker, choosing a city rebuilds the zone picker, and each rebuild
 * preselects the entry whose name equals the stored default, falling back to index 0. updateText
 * then builds a display label and sends it to the activity together with the chosen zone's id.
 */
package com.oblatix.petdog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;

import com.oblatix.petdog.R;
import com.oblatix.petdog.location.AddressUtil;
import com.oblatix.petdog.location.AddressUtil.City;
import com.oblatix.petdog.location.AddressUtil.Province;
import com.oblatix.petdog.location.AddressUtil.Zone;
import com.oblatix.petdog.ui.fragment.AddressWindow;
import com.oblatix.petdog.ui.model.user.MyReceiptActivity;

import java.util.List;

//收货地址选择省市区
@SuppressLint("InflateParams")
public class SelectProvincePopupWindow extends PopupWindow implements OnValueChangeListener {
    private View rootLayout;
    private View datePop;

    private NumberPicker provincePicker, cityPicker, zonePicker;
    private MyReceiptActivity act;

    /**
     * This holds the zid of the zone last sent to the activity. It stays null until updateText
     * runs.
     */
    private Integer zoneId = null;
    /**
     * Names used to preselect entries by exact equals. onValueChange overwrites them with the
     * user's choices.
     */
    String defaultProvince;
    String defaultCity;
    String defaultZone;

    /**
     * These are static, so every popup reuses the same province list. cnameLst and znameLst are
     * overwritten by whichever instance rebuilt its pickers last.
     */
    private static List<Province> pLst = null;
    private static String[] pnameArr;
    private static String[] cnameLst;
    private static String[] znameLst;

    /**
     * The defaults are stored before init because init's preselection reads them.
     */
    public SelectProvincePopupWindow(MyReceiptActivity act, String defaultProvince, String defaultCity,
                                     String defaultZone) {
        this.defaultProvince = defaultProvince;
        this.defaultCity = defaultCity;
        this.defaultZone = defaultZone;
        init(act);
    }

    /**
     * The defaults stay null, which never equals a name, so each picker starts at index 0.
     */
    public SelectProvincePopupWindow(MyReceiptActivity act) {
        init(act);
    }

    static {
        pLst = AddressUtil.getInstance().getProvinceLst();
        pnameArr = new String[pLst.size()];

        for (int i = 0; i < pLst.size(); i++) {
            // Index i of pnameArr always refers to pLst.get(i), and the province picker's value is
            // used as an index into pLst.
            pnameArr[i] = pLst.get(i).pname;
        }
    }

    public void init(MyReceiptActivity act) {
        this.act = act;
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        datePop = inflater.inflate(R.layout.select_province, null);
        datePop.setFocusable(true);
        datePop.setFocusableInTouchMode(true);
        datePop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
        this.setAnimationStyle(R.style.animBottom);
        this.setFocusable(true);
        this.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootLayout = datePop.findViewById(R.id.rootLayout);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    result = false;
                }
                return result;
            }
        });

        // The year, month and day view ids are reused for province, city and zone.
        provincePicker = (NumberPicker) datePop.findViewById(R.id.np_date_year);
        cityPicker = (NumberPicker) datePop.findViewById(R.id.np_date_month);
        zonePicker = (NumberPicker) datePop.findViewById(R.id.np_date_day);

        initPickers();

        provincePicker.setDisplayedValues(pnameArr);
        provincePicker.setMinValue(0);
        // With 34 provinces, the range is 0 to 33, matching pnameArr's indices.
        provincePicker.setMaxValue(pnameArr.length - 1);

        // The first province whose name equals defaultProvince is selected, and return skips the
        // index 0 fallback below.
        for (int i = 0; i < pnameArr.length; i++) {
            if (pnameArr[i].equals(defaultProvince)) {
                provincePicker.setValue(i);
                changeCity(i);
                return;
            }
        }
        provincePicker.setValue(0);
        changeCity(0);
    }

    private void changeCity(int pIndex) {
        // Both the city name array and the picker range come from the chosen province's city list,
        // so city index i matches cLst.get(i).
        List<City> cLst = pLst.get(pIndex).cityLst;
        int size = cLst.size();
        cnameLst = new String[size];
        for (int i = 0; i < size; i++) {
            cnameLst[i] = cLst.get(i).cname;
        }

        try {
            cityPicker.setMinValue(0);// 暂时设置一个最小值，否则后面setDisplayedValues会出错
            // Range and names have to agree in size. This order shrinks the range before a shorter
            // list is applied. If it throws, the catch applies the names first and then the range.
            cityPicker.setMaxValue(size - 1);
            cityPicker.setDisplayedValues(cnameLst);
        } catch (Exception e) {
            cityPicker.setDisplayedValues(cnameLst);
            cityPicker.setMinValue(0);
            cityPicker.setMaxValue(size - 1);
        }

        // If a city is named defaultCity it is chosen and its zones loaded. Otherwise the first
        // city is used.
        for (int i = 0; i < cnameLst.length; i++) {
            if (cnameLst[i].equals(defaultCity)) {
                cityPicker.setValue(i);
                changeZone(pIndex, i);
                return;
            }
        }
        cityPicker.setValue(0);
        changeZone(pIndex, cityPicker.getValue());
    }

    private void changeZone(int pIndex, int cIndex) {
        // The zones come from the city at cIndex in the province at pIndex, and both indices must
        // be valid for pLst.
        List<Zone> zLst = pLst.get(pIndex).cityLst.get(cIndex).zoneLst;
        int size = zLst.size();
        znameLst = new String[size];
        for (int i = 0; i < size; i++) {
            znameLst[i] = zLst.get(i).zname;
        }
        try {
            zonePicker.setMinValue(0);// 暂时设置一个最小值，否则后面setDisplayedValues会出错
            zonePicker.setMaxValue(size - 1);
            zonePicker.setDisplayedValues(znameLst);
        } catch (Exception e) {
            zonePicker.setDisplayedValues(znameLst);
            zonePicker.setMinValue(0);
            zonePicker.setMaxValue(size - 1);
        }

        // The first zone named defaultZone is selected. Otherwise index 0 is used, and either way
        // the label is refreshed.
        for (int i = 0; i < size; i++) {
            if (znameLst[i].equals(defaultZone)) {
                zonePicker.setValue(i);
                updateText();
                return;
            }
        }
        zonePicker.setValue(0);
        updateText();
    }

    private void updateText() {
        // The three current picker values are read back as indices into the same nested lists that
        // filled the pickers.
        Province p = pLst.get(provincePicker.getValue());
        City c = p.cityLst.get(cityPicker.getValue());
        Zone z = c.zoneLst.get(zonePicker.getValue());

        String str = "";
        // For example, province "A" and city "A" give "A", city "AB" in province "A" gives "AB",
        // and province "A" with city "B" gives "AB". The zone name is added unless it equals the
        // label so far, so zone "C" turns "AB" into "ABC".
        if (p.pname.equals(c.cname)) {
            str += p.pname;
        } else if (c.cname.contains(p.pname)) {
            str += c.cname;
        } else {
            str += (p.pname + c.cname);
        }
        if (!str.equals(z.zname)) {
            str += z.zname;
        }
        zoneId = z.zid;

        // The activity gets the zone id and the label on every refresh, including the initial
        // selection made in init.
        act.updateZone(zoneId, str);
    }

    private void initPickers() {
        // Blocking descendant focus keeps the pickers' inner text fields from taking focus.
        provincePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        zonePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // One listener serves all three pickers, and onValueChange tells them apart by view id.
        provincePicker.setOnValueChangedListener(this);
        cityPicker.setOnValueChangedListener(this);
        zonePicker.setOnValueChangedListener(this);

        AddressWindow.setNumberPickerDividerColor(provincePicker);
        AddressWindow.setNumberPickerDividerColor(cityPicker);
        AddressWindow.setNumberPickerDividerColor(zonePicker);
    }

    @Override
    public void onValueChange(NumberPicker picker, int arg1, int arg2) {
        switch (picker.getId()) {
            case R.id.np_date_year: // 省
                // changeCity runs while defaultCity and defaultZone still hold the earlier names,
                // so a city with the same name in the new province is preselected. Afterwards,
                // both defaults are set to the new province's first city and that city's first
                // zone.
                defaultProvince = pLst.get(provincePicker.getValue()).pname;
                changeCity(provincePicker.getValue());
                defaultCity = pLst.get(provincePicker.getValue()).cityLst.get(0).cname;
                defaultZone = pLst.get(provincePicker.getValue()).cityLst.get(0).zoneLst.get(0).zname;
                break;
            case R.id.np_date_month: // 市
                List<City> cityLst = pLst.get(provincePicker.getValue()).cityLst;
                defaultCity = cityLst.get(cityPicker.getValue()).cname;
                // The zone picker is rebuilt for the chosen city, after which defaultZone becomes
                // that city's first zone.
                changeZone(provincePicker.getValue(), cityPicker.getValue());
                defaultZone = cityLst.get(cityPicker.getValue()).zoneLst.get(0).zname;
                break;
            case R.id.np_date_day: // 区
                List<Zone> zoneList = pLst.get(provincePicker.getValue()).cityLst.get(cityPicker.getValue()).zoneLst;
                defaultZone = zoneList.get(zonePicker.getValue()).zname;
                break;
        }

        // The label is sent again after every change, including a zone-only change where no picker
        // was rebuilt.
        updateText();
    }
}

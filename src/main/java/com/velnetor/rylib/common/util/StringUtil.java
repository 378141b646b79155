package com.velnetor.rylib.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {
    public static boolean isEmpty(String str) {
        // Whitespace-only counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Amount with two decimals, e.g. "100." gives "100.00"; text that is no number comes back as is.
     */
    public static String formatMoney(String money) {
        try {
            // Half-up at the third decimal, e.g. "12.345" gives "12.35". null ends in the catch
            // and comes back null.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return money;
        }
    }

    /**
     * Amount as a number, e.g. "5000.00" gives 5000.0; empty or no number gives 0.
     */
    public static double formatMoneyDouble(String money) {
        try {
            // Trimmed first, so " 5 " parses; null also gives 0.
            return Double.parseDouble(money.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Formats cent amounts as yuan strings and checks a typed yuan amount against a minimum, a
 * maximum, a wallet balance and whole-cent precision, showing a toast for the first rule broken.
 */
package com.dratabex.page.pay.help;

import android.content.Context;

import com.dratabex.tool.ToastUtil;

import java.text.DecimalFormat;

public class PayHelp {

    public static String getValueFormat(double value) {
        // The "0.00" pattern always gives two decimals: 5 becomes "5.00" and 123.456 becomes
        // "123.46".
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    public static String getRMB(double value) {
        // Input is in cents, so 500 gives "5.00 元".
        return getValueFormat(value / 100.0) + " 元";
    }

    public static String getRMB_Y(double value) {
        return "￥" + getValueFormat(value / 100.0);
    }

    /**
     * 验证金额值
     *
     * @param min   值小于min
     * @param minEt 值小于等于min
     * @param max   值大于max
     */
    public static boolean verValue(Context context, double value, double min, boolean minEt, double max, double wallet, boolean gou) {
        // Same check with toasts turned on.
        return verValue(true, context, value, min, minEt, max, wallet, gou);
    }

    /**
     * 验证金额值
     *
     * @param valueX 限制小于min
     * @param minEt  valueX不为0时，限制小于等于min
     * @param max    限制大于max 0为不用验证
     */
    public static boolean verValue(boolean say, Context context, double value, double valueX, boolean minEt, double max, double wallet, boolean gou) {
        // Returns true when the amount is rejected and false when it passes. With valueX 0 the
        // comparison is always strict, so only negative values fail; with valueX 10, a value of 10
        // fails when minEt is true and passes when it is false.
        if ((valueX != 0 && minEt) ? (value <= valueX) : (value < valueX)) {
            if (say)
                ToastUtil.showMessageStyle(context, "金额不能小于" + valueX + "元");
            return true;
        } else if (max != 0 && (value > max)) {
            if (say)
                ToastUtil.showMessageStyle(context, "最大金额限制" + max + "元");
            return true;
        } else if (gou && wallet >= 0 && value > wallet) {
            if (say)
                ToastUtil.showMessageStyle(context, "钱包余额不足");
            return true;
        } else {
            // Checks run in the order minimum, maximum, balance, then cents, so only the first
            // failure is reported; the balance check runs only when gou is set and wallet is not
            // negative.
            double money = value * 100.0;
            // The tolerance absorbs floating-point error: 12.34 * 100 is not exactly 1234 but
            // passes, while 1.234 * 100 = 123.4 is 0.4 off a whole cent and fails.
            if (!(Math.abs(money - Math.round(money)) <= 0.000000001)) {
                if (say)
                    ToastUtil.showMessageStyle(context, "最小金额为分哦");
                return true;
            } else
                return false;
        }
    }
}

/*
 * Turns a decimal amount string into Chinese capital numerals. The amount is rounded to fen and
 * split into yuan, jiao and fen. integerToChinese spells the yuan part in groups of four digits,
 * and sectionToChinese spells each group, adding a single 零 wherever zeros fall between non-zero
 * digits.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转人民币大写
 */
public class MoneyUtil {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * Converts an amount such as "1205.5" to "壹仟贰佰零伍元伍角", rounded to fen. A string that
     * is not a number throws NumberFormatException.
     */
    public static String toChinese(String amount) {
        // trim allows spaces around the number. HALF_UP at two places turns "1.005" into 1.01.
        BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        // With "1205.5" this is 120550 fen, which gives yuan 1205, jiao 5 and cent 0. A fen count
        // beyond the long range throws ArithmeticException.
        long fen = value.movePointRight(2).longValueExact();
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        if (yuan > 0) {
            sb.append(integerToChinese(yuan)).append("元");
        }
        // A zero amount gives "零元整", and any whole amount ends in 整.
        if (jiao == 0 && cent == 0) {
            if (yuan == 0) sb.append("零元");
            return sb.append("整").toString();
        }
        if (jiao > 0) {
            sb.append(DIGITS[jiao]).append("角");
        }
        if (cent > 0) {
            // A 零 marks the missing jiao between yuan and fen, so 3.05 becomes 叁元零伍分. Without any
            // yuan, 0.05 is just 伍分.
            if (jiao == 0 && yuan > 0) sb.append("零");
            sb.append(DIGITS[cent]).append("分");
        }
        return sb.toString();
    }

    // Groups of four digits from the high end; a zero group or a group below 1000 after a
    // non-empty result adds one 零, e.g. 100000001 gives 壹亿零壹.
    private static String integerToChinese(long n) {
        int count = 0;
        // There are four group slots, so yuan must stay below 10^16.
        long[] groups = new long[SECTIONS.length];
        while (n > 0) {
            groups[count++] = n % 10000;
            n /= 10000;
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = count - 1; i >= 0; i--) {
            int group = (int) groups[i];
            if (group == 0) {
                zero = sb.length() > 0;
                continue;
            }
            if (sb.length() > 0 && (zero || group < 1000)) sb.append("零");
            sb.append(sectionToChinese(group)).append(SECTIONS[i]);
            zero = false;
        }
        return sb.toString();
    }

    private static String sectionToChinese(int group) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3, div = 1000; i >= 0; i--, div /= 10) {
            // Leading zero digits are skipped, each run of inner zeros becomes one 零, and trailing
            // zeros add nothing. So 1050 gives 壹仟零伍拾, 2000 gives 贰仟, and 10 gives 壹拾.
            int d = group / div % 10;
            if (d == 0) {
                if (sb.length() > 0) zero = true;
            } else {
                if (zero) sb.append("零");
                sb.append(DIGITS[d]).append(UNITS[i]);
                zero = false;
            }
        }
        return sb.toString();
    }
}

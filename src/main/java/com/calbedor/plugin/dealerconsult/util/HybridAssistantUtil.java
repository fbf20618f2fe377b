/*
 * Static helpers whose only shared state is one NumberFormat. They resolve the chosen location and
 * fall back to the current one, mask digits in phone numbers, and read a field reflectively as
 * display text. They also scale floats and integers by 10000 and apply color and typeface spans to
 * a SpannableStringBuilder. The location getters all read the LocationHelper singleton and differ
 * only in which values count as unset.
 */
package com.calbedor.plugin.dealerconsult.util;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutResultMessage;
import com.calbedor.plugin.dealerconsult.textstyle.CustomTypefaceSpan;

import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.NumberFormat;

public class HybridAssistantUtil {
    /**
     * Built once in the static block and shared by every formatCarPrice call; it is the default
     * locale's number format, so grouping and decimal separators follow the device locale.
     */
    private static NumberFormat numberFormat;

    static {
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        // HALF_UP rounds a tie away from zero, so 1.125 prints as "1.13", where HALF_EVEN would
        // give "1.12".
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * 选择的城市
     */
    public static String getChosenCityName() {
        String chosenCityName = LocationHelper.getInstance().getChoseCityName();
        // Only a null or empty chosen name falls back to the current city; unlike the id getters
        // below, "0" is kept as a name.
        if (TextUtils.isEmpty(chosenCityName)) {
            chosenCityName = LocationHelper.getInstance().getCurrentCityName();
        }
        return chosenCityName;
    }

    public static String getChosenCityId() {
        String chosenCityId = LocationHelper.getInstance().getChoseCityId();
        // A chosen id of "0" is treated as unset, so the current city id is returned instead.
        if (TextUtils.isEmpty(chosenCityId) || "0".contentEquals(chosenCityId)) {
            chosenCityId = LocationHelper.getInstance().getCurrentCityId();
        }
        return chosenCityId;
    }

    public static String getChosenProvinceId() {
        String chosenProvinceId = LocationHelper.getInstance().getChoseProvinceId();
        if (TextUtils.isEmpty(chosenProvinceId) || "0".contentEquals(chosenProvinceId)) {
            chosenProvinceId = LocationHelper.getInstance().getCurrentProvinceId();
        }
        return chosenProvinceId;
    }

    public static String transformPhonePosition4to7(String phoneNum){
        // Keeps the first three and last four digits of each eleven-digit match and masks the
        // middle four, e.g. "13812345678" becomes "138****5678"; text with no such digit run comes
        // back unchanged.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Reads only a field declared on obj's own class, not an inherited one, and returns "" when it
     * is missing or null. A primitive float is shown with two decimals and 万, e.g. 12.5f gives "12.50万".
     */
    public static String getValueByFieldName(@NonNull Object obj, String fieldName) {
        String result = "";
        try {
            Field field = obj.getClass().getDeclaredField(fieldName);
            // Lets private fields be read as well.
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == String.class) {
                Object str = field.get(obj);
                result = str == null ? "" : str.toString();
            } else if (type == Float.TYPE) {
                float money = field.getFloat(obj);
                result = String.format("%.2f万", money);
            } else {
                Object ans = field.get(obj);
                result = ans == null ? "" : ans.toString();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int floatMultiply10000ToInteger(float inFloat) {
        // The cast truncates toward zero after the float multiply, so 1.23456f gives about 12345.6
        // and then 12345, not 12346.
        return (int) (inFloat * 10000);
    }

    /**
     * 以万为单位，保留两位小数位
     */
    public static String formatCarPrice(int price) {
        // Divides in double, e.g. 123456 becomes 12.3456, which the formatter prints as "12.35".
        return numberFormat.format(price / 10000.0);
    }

    /**
     * 根据 SpannedItems 的参数进行变色和字体处理
     */
    public static SpannableStringBuilder varyColorAndFont(@NonNull SpannableStringBuilder spannableString, PriceCutResultMessage.SpannedItems spannedItems) {
        // Unpacks the item's color range and font range and delegates to the overload below.
        return varyColorAndFont(spannableString,
                spannedItems.color,
                spannedItems.colorSt,
                spannedItems.colorEn,
                spannedItems.fontFamily,
                spannedItems.fontSt,
                spannedItems.fontEn);
    }

    public static SpannableStringBuilder varyColorAndFont(@NonNull SpannableStringBuilder spannableString,
                                                          int color,
                                                          int colorSt,
                                                          int colorEn,
                                                          String fontFamily,
                                                          int fontSt,
                                                          int fontEn) {

        //		创建对文本颜色进行动态修改的对象
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        //		设置文本颜色起始和结束位置
        spannableString.setSpan(colorSpan, colorSt, colorEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The font range gets a CustomTypefaceSpan built on FontsUtil's alternate bold typeface;
        // the same builder is changed in place and returned.
        Typeface typeface = FontsUtil.getAlternateBoldFont();
        CustomTypefaceSpan customTypefaceSpan= new CustomTypefaceSpan("DIN Condensed",typeface);
        spannableString.setSpan(customTypefaceSpan, fontSt, fontEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}

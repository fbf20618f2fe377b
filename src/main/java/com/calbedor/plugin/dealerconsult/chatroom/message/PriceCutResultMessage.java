/*
 * Price-cut result payload tagged PRICECUTRESULTMSG, carrying the outcome, discount kind and
 * description, the car identity and int prices. getFormattedTitle builds a styled title once and
 * caches it in formattedTitle. It finds a 万 amount near the end of title and has
 * HybridAssistantUtil.varyColorAndFont recolor it and change its font, choosing the color by the
 * sign of dealerFavorableAmount. The Str getters show 暂无 for absent prices.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceCutResultMessage extends BaseMessage implements IGetAndSpecInfo, IGetMessageTitle {
    @Override
    public String getObjectName() {
        return ObjectName.PRICECUTRESULTMSG;
    }

    private String title;
    private int resultType;
    private int discountType;
    private String discountDesc;
    private int carBrandId;
    private String carBrandName;
    private int carSeriesId;
    private String carSeriesName;
    private int carSpecsId;
    private String carSpecsName;
    private String seriesImageUrl;
    private String specsImageUrl;

    private int desiredNakedCarPrice;
    private int desiredFavorableAmount;
    private int guidancePrice;
    private int referencePrice;
    private int dealerFavorableAmount;


    public String getTitle(){
        return title;
    }

    /**
     * Cache for getFormattedTitle. Once set, later changes to title or dealerFavorableAmount are
     * not reflected until setFormattedTitle replaces it; setting null makes the next call rebuild.
     */
    private CharSequence formattedTitle;

    /**
     * Public and non-final, so it can be reassigned; getFormattedTitle compiles it on each cache
     * miss. It matches digits, an optional dot and more digits before 万, such as 1.5万 or 12万.
     */
    public static String PATTERN_WAN="\\d+\\.?\\d*万";
    @NonNull
    public CharSequence getFormattedTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // A zero amount returns the raw title without caching, so no styling is applied.
        if(dealerFavorableAmount==0){
            return title;
        }
        if (formattedTitle == null) {
                SpannableStringBuilder span = new SpannableStringBuilder(title);
            Pattern pattern = Pattern.compile(PATTERN_WAN);
            Matcher matcher = pattern.matcher(title);

            final int length = title.length();
            // A region boundary can fall inside a number: in a title ending 123.5万 the match may
            // start at a later digit. start() still reports indices in the whole title, so they
            // index span directly.
            if(length>10){// only search the last 10 characters
                matcher.region(length - 10, length);
            }
            if(matcher.find()){
                String wan = matcher.group();
                // The match's own position sets both highlight ranges.
                int startIndex = matcher.start();
                // For the 12-character title 经销商同意优惠1.5万元 the region is [2,12), the match 1.5万
                // starts at 7, and endIndex is 11.
                int endIndex = startIndex + wan.length();

                SpannedItems spannedItems = new SpannedItems();
                // Positive amounts get the first ARGB value and negative ones the second; zero
                // never reaches here.
                spannedItems.color = dealerFavorableAmount > 0
                        ? 0xFF00CC88 : 0xFFFF6600;
                spannedItems.colorSt = startIndex;
                spannedItems.colorEn = endIndex;
                spannedItems.fontSt = startIndex;
                // Being endIndex - 1, the font range stops one character before the color range
                // ends, at the 万.
                spannedItems.fontEn = endIndex - 1;
                HybridAssistantUtil.varyColorAndFont(span, spannedItems);
            }

                formattedTitle = span;

            return span;
        }else{
            return formattedTitle;
        }
    }

    public void setFormattedTitle(SpannableStringBuilder formattedTitle) {
        this.formattedTitle = formattedTitle;
    }

    public int getResultType() {
        return resultType;
    }

    public int getDiscountType(){
        return discountType;
    }

    /**
     * Always prepends the 成交条件： label; a null discountDesc yields the label followed by null
     * through string concatenation.
     */
    public String getDiscountDesc() {
        return "成交条件：" + discountDesc;
    }

    public int getBrandId() {
        return carBrandId;
    }

    @Override
    public String getCarSpecsName() {
        return this.carSpecsName;
    }

    @Override
    public int getCarSeriesId() {
        return carSeriesId;
    }

    @Override
    public int getCarSpecsId() {
        return carSpecsId;
    }

    public String getBrandName() {
        return carBrandName;
    }

    @Override
    public String getCarSeriesName() {
        return carSeriesName;
    }

    public String getSeriesImageUrl() {
        return seriesImageUrl;
    }

    public String getSpecsImageUrl() {
        return specsImageUrl;
    }

    public int getDesiredNakedCarPrice() {
        return desiredNakedCarPrice;
    }

    public int getDesiredFavorableAmount() {
        return desiredFavorableAmount;
    }

    public int getGuidancePrice() {
        return guidancePrice;
    }

    public int getReferencePrice() {
        return referencePrice;
    }

    public String getGuidePriceStr() {
        return guidancePrice > 0 ? HybridAssistantUtil.formatCarPrice(guidancePrice) : "暂无";
    }

    public String getDesiredNakedCarPriceStr() {
        return desiredNakedCarPrice > 0 ? HybridAssistantUtil.formatCarPrice(desiredNakedCarPrice) : "暂无";
    }

    public String getDesiredFavorableAmountStr() {
        return desiredFavorableAmount != 0 ? HybridAssistantUtil.formatCarPrice(Math.abs(desiredFavorableAmount)) : "暂无";
    }

    /**
     * Plain holder of one color range and one font range for varyColorAndFont; getFormattedTitle
     * leaves fontFamily null.
     */
    public static class SpannedItems{

        public String fontFamily;

        public int color;
        public int colorSt;

        public int colorEn;
        public int fontSt;
        public int fontEn;
    }
}

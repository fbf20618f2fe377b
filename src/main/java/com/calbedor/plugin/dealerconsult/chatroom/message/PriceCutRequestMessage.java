/*
 * Price-cut request payload tagged PRICECUTREQUESTMSG. It is built either empty, with fields
 * filled through setters, or from a BargainDetail, whose float prices the constructor converts to
 * ints with HybridAssistantUtil.floatMultiply10000ToInteger. The car identity getters serve
 * IGetAndSpecInfo and getTitle serves IGetMessageTitle. The Str getters turn the int prices into
 * display text through HybridAssistantUtil.formatCarPrice, falling back to 暂无 when a price is
 * absent.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import android.support.annotation.NonNull;

import com.calbedor.framework.core.Globals;
import com.calbedor.plugin.dealerconsult.model.BargainDetail;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;

public class PriceCutRequestMessage extends BaseMessage implements IGetAndSpecInfo, IGetMessageTitle {

    @Override
    public String getObjectName() {
        return ObjectName.PRICECUTREQUESTMSG;
    }

    private String title;
    /**
     * Captured from Globals when the instance is created, so each request carries the running
     * app's version name unless setVersionName replaces it.
     */
    private String versionName = Globals.getVersionName();
    private String uc_ticket;
    private int carBrandId;
    private int carSeriesId;
    private int carSpecsId;
    private String carBrandName;
    private String carSeriesName;
    private String carSpecsName;
    private String seriesImageUrl;
    private String specsImageUrl;
    private String lat;
    private String lon;
    private String province_id;
    private String city_id;
    private int intent_type_id;
    private int order;

    /**
     * The six price fields have getters only and are set solely by the BargainDetail constructor.
     * An instance made with the no-arg constructor keeps them at 0, so its Str getters return 暂无.
     */
    private int desiredNakedCarPrice;
    private int desiredFavorableAmount;
    private int guidancePrice;
    private int referencePrice;
    private int offeredFavorablePrice;
    private int offeredFavorableAmount;

    /**
     * Leaves every price at 0 and the car and location fields null; callers fill what they need
     * through setters.
     */
    public PriceCutRequestMessage() {
    }

    public PriceCutRequestMessage(@NonNull BargainDetail bargainDetail) {
        this.carSeriesId = bargainDetail.getSeriesId();
        this.carSeriesName = bargainDetail.getSeriesName();
        this.carSpecsId = bargainDetail.getSpecId();
        this.carSpecsName = bargainDetail.getSpecName();
        this.seriesImageUrl = bargainDetail.getSeriesImg();
        this.desiredNakedCarPrice = HybridAssistantUtil.floatMultiply10000ToInteger(bargainDetail.getDesiredNakedCarPrice());
        // Copied as is, without the floatMultiply10000ToInteger conversion applied to the prices
        // around it.
        this.desiredFavorableAmount = bargainDetail.getDesiredFavorableAmount();
        this.guidancePrice = HybridAssistantUtil.floatMultiply10000ToInteger(bargainDetail.getGuidePrice());
        // Filled from the same guide price as guidancePrice, so the two start equal.
        this.referencePrice = HybridAssistantUtil.floatMultiply10000ToInteger(bargainDetail.getGuidePrice());
        this.offeredFavorablePrice = HybridAssistantUtil.floatMultiply10000ToInteger(bargainDetail.getSpecSalerPrice());
        this.offeredFavorableAmount = HybridAssistantUtil.floatMultiply10000ToInteger(bargainDetail.getSpecSalePriceCompare());
    }

    public String getUc_ticket() {
        return uc_ticket;
    }

    public void setUc_ticket(String uc_ticket) {
        this.uc_ticket = uc_ticket;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the carBrandId field. setBrandName, setSeriesName and setSpecsName likewise write the
     * car-prefixed fields.
     */
    public int getBrandId() {
        return carBrandId;
    }

    public void setBrandId(int brandId) {
        this.carBrandId = brandId;
    }

    @Override
    public int getCarSeriesId() {
        return carSeriesId;
    }

    public void setCarSeriesId(int carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    @Override
    public int getCarSpecsId() {
        return carSpecsId;
    }

    public void setCarSpecsId(int carSpecsId) {
        this.carSpecsId = carSpecsId;
    }

    public String getBrandName() {
        return carBrandName;
    }

    public void setBrandName(String brandName) {
        this.carBrandName = brandName;
    }

    @Override
    public String getCarSeriesName() {
        return carSeriesName;
    }

    public void setSeriesName(String seriesName) {
        this.carSeriesName = seriesName;
    }

    @Override
    public String getCarSpecsName() {
        return carSpecsName;
    }

    public void setSpecsName(String specsName) {
        this.carSpecsName = specsName;
    }

    public String getSeriesImageUrl() {
        return seriesImageUrl;
    }

    public void setSeriesImageUrl(String seriesImageUrl) {
        this.seriesImageUrl = seriesImageUrl;
    }

    public String getSpecsImageUrl() {
        return specsImageUrl;
    }

    public void setSpecsImageUrl(String specsImageUrl) {
        this.specsImageUrl = specsImageUrl;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }
    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
    public int getIntent_type_id() {
        return intent_type_id;
    }

    public void setIntent_type_id(int intent_type_id) {
        this.intent_type_id = intent_type_id;
    }
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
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

    public int getOfferedFavorablePrice() {
        return offeredFavorablePrice;
    }

    public int getOfferedFavorableAmount() {
        return offeredFavorableAmount;
    }

    public String getGuidePriceStr() {
        // Any non-positive guidance price, including the 0 of a no-arg instance, shows as 暂无.
        return guidancePrice > 0 ? HybridAssistantUtil.formatCarPrice(guidancePrice) : "暂无";
    }

    public String getDesiredNakedCarPriceStr() {
        return desiredNakedCarPrice > 0 ? HybridAssistantUtil.formatCarPrice(desiredNakedCarPrice) : "暂无";
    }

    public String getDesiredFavorableAmountStr() {
        // Uses != 0 rather than > 0 and formats the absolute value, so an amount stored as -5000
        // is shown as formatCarPrice(5000). Only exactly 0 shows 暂无.
        return desiredFavorableAmount != 0 ? HybridAssistantUtil.formatCarPrice(Math.abs(desiredFavorableAmount)) : "暂无";
    }

}

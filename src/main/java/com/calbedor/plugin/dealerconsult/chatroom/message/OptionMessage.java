/*
 * Option payload tagged ObjectName.OPTION that names a car series and spec and carries a title,
 * separate stock, price and drive option texts, and an extra string. Ids default to 0 and every
 * string to empty, so a fresh instance has no null fields. The id and name getters satisfy
 * IGetAndSpecInfo.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

public class OptionMessage extends BaseMessage implements IGetAndSpecInfo {

    @Override
    public String getObjectName() {
        return ObjectName.OPTION;
    }

    private int carSeriesId = 0;
    private int carSpecsId = 0;

    /**
     * Series and spec names have getters for IGetAndSpecInfo but no setters in this class, so they
     * stay empty unless filled other than through its methods.
     */
    private String carSeriesName = "";

    private String carSpecsName = "";

    private String title = "";
    private String stockOption = "";
    private String priceOption = "";
    private String driveOption = "";
    private String extra = "";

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

    @Override
    public String getCarSeriesName() {
        return carSeriesName;
    }

    @Override
    public String getCarSpecsName() {
        return carSpecsName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStockOption() {
        return stockOption;
    }

    public void setStockOption(String stockOption) {
        this.stockOption = stockOption;
    }

    public String getPriceOption() {
        return priceOption;
    }

    public void setPriceOption(String priceOption) {
        this.priceOption = priceOption;
    }

    public String getDriveOption() {
        return driveOption;
    }

    public void setDriveOption(String driveOption) {
        this.driveOption = driveOption;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

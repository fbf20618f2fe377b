/*
 * Read access to car series and spec ids and names for car cards.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 车系，车型信息方法接口
 */
public interface IGetAndSpecInfo {
    int getCarSeriesId();

    String getCarSeriesName();

    int getCarSpecsId();

    String getCarSpecsName();
}

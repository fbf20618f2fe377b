/*
 * Base dealer record with id, name, image and address, all read-only; subclasses override
 * getDealerName, getAddress and getDealerImg to change what these return.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;

public class DealerInfo implements Serializable{

    private int dealerId;
    private String dealerName;
    private String dealerImg;
    private String address;

    public String getAddress() {
        return address;
    }

    public String getDealerImg() {
        return dealerImg;
    }

    public int getDealerId() {
        return dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }
}

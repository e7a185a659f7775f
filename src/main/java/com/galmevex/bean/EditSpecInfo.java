package com.galmevex.bean;

import java.io.Serializable;

/**
 * One goods specification (a main or deputy spec tag), or one priced combination row of them.
 */
public class EditSpecInfo implements Serializable {

    private String specName;
    private String specImg;
    private String price;
    private String member_price;

    public EditSpecInfo(String specName) {
        this.specName = specName;
    }

    public String getSpecName() { return specName; }

    public void setSpecName(String specName) { this.specName = specName; }

    public String getSpecImg() { return specImg; }

    public String getPrice() { return price; }

    public void setPrice(String price) { this.price = price; }

    public String getMember_price() { return member_price; }

    public void setMember_price(String member_price) { this.member_price = member_price; }
}

/*
 * Describes one good by id, name, first image URL and sale count. The three strings default to
 * null and saleNum defaults to 0.
 */
package com.ixsalia.bean;

public class UnRecieveBean {
    private String goodId;
    private String goodName;
    private String imageUrl1;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    /**
     * saleNum is a primitive int, so it is never null. Declaring it after its accessors has no
     * effect on behaviour.
     */
    private int saleNum;

}

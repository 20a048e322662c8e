/*
 * Holds one orderable good as read from the server and carries it between screens through
 * Android's Parcel mechanism. The Parcel constructor and writeToParcel move the seventeen fields
 * in one fixed order. CREATOR is the entry Android uses to rebuild instances from a parcel. num is
 * the only field with a setter, so the cart count is the one value screens change after creation.
 */
package com.ixsalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One orderable good of a category (queryGoodInfoList). num is the count in the local cart, set
 * by the screens and not by the server; stockNum "-1" means unlimited stock and cmpsGoodLimit "0"
 * no per-good limit. Passed between screens as a Parcelable.
 */
public class GoodInfoListEntity implements Parcelable {
    private String orgGoodId;
    private String goodName;
    private String goodPrice;
    private String goodTypeCode;
    private String goodsDetail;
    private String goodsDeadline;
    private String imageUrl1;
    private String imageUrl2;
    /**
     * The only array field; it is parceled with the string-array calls, which also carry null.
     */
    private String[] detailImgList;
    private String stockNum;
    private String saleNum;
    private String cmpsGoodLimit;
    private String isDiscount;
    private String mealType;
    private String receiveDate;
    private String strReceiveDate;
    private int num;

    /**
     * Reads in the order writeToParcel writes; the two must change together.
     */
    protected GoodInfoListEntity(Parcel in) {
        orgGoodId = in.readString();
        goodName = in.readString();
        goodPrice = in.readString();
        goodTypeCode = in.readString();
        goodsDetail = in.readString();
        goodsDeadline = in.readString();
        imageUrl1 = in.readString();
        imageUrl2 = in.readString();
        // Must stay in the ninth slot to match writeStringArray; reading it with readString would
        // shift every later field.
        detailImgList = in.createStringArray();
        stockNum = in.readString();
        saleNum = in.readString();
        cmpsGoodLimit = in.readString();
        isDiscount = in.readString();
        mealType = in.readString();
        receiveDate = in.readString();
        strReceiveDate = in.readString();
        // num is read last as an int, so the cart count survives passing the good between screens.
        num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all fields in declaration order. A field added here must be read at the same
        // place in the constructor, or every later value lands in the wrong field.
        dest.writeString(orgGoodId);
        dest.writeString(goodName);
        dest.writeString(goodPrice);
        dest.writeString(goodTypeCode);
        dest.writeString(goodsDetail);
        dest.writeString(goodsDeadline);
        dest.writeString(imageUrl1);
        dest.writeString(imageUrl2);
        dest.writeStringArray(detailImgList);
        dest.writeString(stockNum);
        dest.writeString(saleNum);
        dest.writeString(cmpsGoodLimit);
        dest.writeString(isDiscount);
        dest.writeString(mealType);
        dest.writeString(receiveDate);
        dest.writeString(strReceiveDate);
        dest.writeInt(num);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class, so it must
     * keep that name and stay public.
     */
    public static final Parcelable.Creator<GoodInfoListEntity> CREATOR = new Parcelable.Creator<GoodInfoListEntity>() {
        @Override
        public GoodInfoListEntity createFromParcel(Parcel in) {
            return new GoodInfoListEntity(in);
        }

        @Override
        public GoodInfoListEntity[] newArray(int size) {
            // Builds the typed array Android needs when a parcel holds several goods.
            return new GoodInfoListEntity[size];
        }
    };

    public String getOrgGoodId() {
        return orgGoodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public String getGoodTypeCode() {
        return goodTypeCode;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getGoodsDeadline() {
        return goodsDeadline;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public String[] getDetailImgList() {
        return detailImgList;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getCmpsGoodLimit() {
        return cmpsGoodLimit;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public String getMealType() {
        return mealType;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getStrReceiveDate() {
        return strReceiveDate;
    }

    public int getNum() {
        return num;
    }

    /**
     * Sets the local cart count, which then travels in parcels with the rest of the good.
     */
    public void setNum(int num) {
        this.num = num;
    }
}

/*
 * Holds a confirmed good's id, name, actual charge and standard charge as strings, and implements
 * Parcelable so it can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must use the same field order, because the values are read back by position.
 */
package com.ixsalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SureGoodsBean implements Parcelable {
	public String realCharge ;//实际收费
	public String goodId ;//商品编号
	public String goodName ;//商品名
	public String dueCharge;//标准收费
	
	
	/**
	 * Reads the four strings in exactly the order writeToParcel writes them, so reordering either
	 * side swaps fields. This is the only constructor, so instances come from a Parcel, through
	 * CREATOR for code outside the package.
	 */
	protected SureGoodsBean(Parcel in) {
		realCharge = in.readString();
		goodId = in.readString();
		goodName = in.readString();
		dueCharge = in.readString();
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(realCharge);
		dest.writeString(goodId);
		dest.writeString(goodName);
		dest.writeString(dueCharge);
    }
	
	@Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

	public static final Parcelable.Creator<SureGoodsBean> CREATOR = new Parcelable.Creator<SureGoodsBean>() {
        @Override
        public SureGoodsBean createFromParcel(Parcel in) {
            return new SureGoodsBean(in);
        }

        @Override
        public SureGoodsBean[] newArray(int size) {
            return new SureGoodsBean[size];
        }
    };
	 

	public String getRealCharge() {
		return realCharge;
	}

	public void setRealCharge(String realCharge) {
		this.realCharge = realCharge;
	}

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

	public String getDueCharge() {
		return dueCharge;
	}

	public void setDueCharge(String dueCharge) {
		this.dueCharge = dueCharge;
	}

}

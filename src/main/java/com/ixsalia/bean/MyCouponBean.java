/*
 * Holds a coupon's seven string fields and implements Android Parcelable so it can be passed in an
 * Intent or Bundle. writeToParcel writes the fields in a fixed order, and the protected
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ixsalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>ClassName: MyCouponBean</p>
 * <p>Description: 我的红包bean</p>
 *
 */
public class MyCouponBean implements Parcelable{
	private String startPrice;
	private String validityPeriod;
	private String discountPrice;
	private String userCouponId;
	private String canUse;
	private String activName;
	private String couponStat;
	public String getActivName() {
		return activName;
	}
	public String getCanUse() {
		return canUse;
	}
	public String getCouponStat() {
		return couponStat;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public String getStartPrice() {
		return startPrice;
	}
	public String getUserCouponId() {
		return userCouponId;
	}
	public String getValidityPeriod() {
		return validityPeriod;
	}
	public void setActivName(String activName) {
		this.activName = activName;
	}
	public void setCanUse(String canUse) {
		this.canUse = canUse;
	}
	public void setCouponStat(String couponStat) {
		this.couponStat = couponStat;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}
	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
	
	/**
	 * Reads must follow writeToParcel exactly: startPrice, validityPeriod, discountPrice,
	 * userCouponId, canUse, activName, couponStat. Because all seven are strings, swapping two
	 * reads would silently put each value into the other field.
	 */
	protected MyCouponBean(Parcel in) {
		startPrice = in.readString();
		validityPeriod = in.readString();
		discountPrice = in.readString();
		userCouponId = in.readString();
		canUse = in.readString();
		activName = in.readString();
		couponStat = in.readString();

	}
	/**
	 * The Android framework looks up a public static field named CREATOR to rebuild instances, so
	 * this field must keep its name.
	 */
	public static final Creator<MyCouponBean> CREATOR = new Creator<MyCouponBean>() {
		@Override
		public MyCouponBean createFromParcel(Parcel parcel) {
			return new MyCouponBean(parcel);
		}

		@Override
		public MyCouponBean[] newArray(int size) {
			// Returns an array of the given size with every slot null.
			return new MyCouponBean[size];
		}
	};
	@Override
	public int describeContents() {
		// Returning zero marks that the parcel holds no special objects such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(startPrice);
		parcel.writeString(validityPeriod);
		parcel.writeString(discountPrice);
		parcel.writeString(userCouponId);
		parcel.writeString(canUse);
		parcel.writeString(activName);
		parcel.writeString(couponStat);
	}

}

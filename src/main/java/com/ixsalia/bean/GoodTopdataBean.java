package com.ixsalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One orderable day of the receive-date axis (queryReceiveDateAxis): the date, its weekday and
 * whether the user already bought for it. Passed between screens as a Parcelable.
 */
public class GoodTopdataBean implements Parcelable {
    private String receiveDate;
    private String week;
    /**
     * buyStat is kept as the server's text, and this class does not interpret it.
     */
    private String buyStat;

    /**
     * Reads in the order writeToParcel writes: receiveDate, week, buyStat.
     */
    protected GoodTopdataBean(Parcel in) {
        receiveDate = in.readString();
        week = in.readString();
        buyStat = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiveDate);
        dest.writeString(week);
        dest.writeString(buyStat);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    public static final Parcelable.Creator<GoodTopdataBean> CREATOR = new Parcelable.Creator<GoodTopdataBean>() {
        @Override
        public GoodTopdataBean createFromParcel(Parcel in) {
            return new GoodTopdataBean(in);
        }

        @Override
        public GoodTopdataBean[] newArray(int size) {
            // Entries start as null until the framework fills them from the parcel.
            return new GoodTopdataBean[size];
        }
    };

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getWeek() {
        return week;
    }

    public String getBuyStat() {
        return buyStat;
    }
}

/*
 * Order status together with the taker's details. An instance comes from Gson, from the
 * four-argument constructor, or from a Parcel. The parcel constructor and writeToParcel share one
 * field order and must change together.
 */
package com.example.aixiaozi.cachexia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单状态及接单人信息, 随广播和评价对话框传递
 */
public class ODataStatus implements Parcelable {

    private int order_id;
    private String order_no;
    private int order_status;
    private int taker_id;
    private String taker_truename;
    private String taker_nickname;
    private String taker_phone;
    private String taker_avatar;

    /**
     * Sets only id, order number, taker true name and avatar. order_status and taker_id stay 0 and
     * the other strings stay null, and these defaults are what gets parcelled.
     */
    public ODataStatus(int order_id, String order_no, String taker_truename, String taker_avatar) {
        this.order_id = order_id;
        this.order_no = order_no;
        this.taker_truename = taker_truename;
        this.taker_avatar = taker_avatar;
    }

    /**
     * Reads in the same order writeToParcel writes: an int, a string, two ints, then four strings.
     */
    protected ODataStatus(Parcel in) {
        order_id = in.readInt();
        order_no = in.readString();
        order_status = in.readInt();
        taker_id = in.readInt();
        taker_truename = in.readString();
        taker_nickname = in.readString();
        taker_phone = in.readString();
        taker_avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order_id);
        dest.writeString(order_no);
        dest.writeInt(order_status);
        dest.writeInt(taker_id);
        dest.writeString(taker_truename);
        dest.writeString(taker_nickname);
        dest.writeString(taker_phone);
        dest.writeString(taker_avatar);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Looked up by this name when an instance is read back from an Intent, Bundle or broadcast
     * extra.
     */
    public static final Creator<ODataStatus> CREATOR = new Creator<ODataStatus>() {
        @Override
        public ODataStatus createFromParcel(Parcel in) {
            return new ODataStatus(in);
        }

        @Override
        public ODataStatus[] newArray(int size) {
            return new ODataStatus[size];
        }
    };

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    /**
     * Defaults to 0 when built with the four-argument constructor, the same value as an unpaid
     * order code.
     */
    public int getOrder_status() {
        return order_status;
    }

    public int getTaker_id() {
        return taker_id;
    }

    public String getTaker_truename() {
        return taker_truename;
    }

    public String getTaker_nickname() {
        return taker_nickname;
    }

    public String getTaker_phone() {
        return taker_phone;
    }

    public String getTaker_avatar() {
        return taker_avatar;
    }
}

/*
 * Order row that Gson parses from the order list and that screens pass to each other as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them:
 * ints and strings interleaved, then the two image URL lists. Adding, removing or reordering a
 * field means changing both methods together, or later values land in the wrong fields. Only
 * getters are exposed, so an instance does not change after parsing or unparcelling.
 */
package com.example.aixiaozi.cachexia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单列表中的一条订单, 跳转订单详情时放在 Bundle 中
 * status: 0 未支付 1 委托中 2 已接单 3 已完成 4 已撤单 5 已拒单
 */
public class MyOrderBeanList implements Parcelable {

    /**
     * Field names are the JSON keys Gson maps by; renaming one leaves that value unset after
     * parsing.
     */
    private int order_id;
    private String order_no;
    private int status;
    private int is_rate;
    private int is_refund;
    private String address;
    private String address_details;
    private String name;
    private String phone;
    private String car_name;
    private String appointment_date;
    private String create_date;
    private String remark;
    private int taker_id;
    private String taker_truename;
    private String taker_nickname;
    private String taker_phone;
    private String taker_avatar;
    private List<String> start_images;
    private List<String> end_images;

    /**
     * Called only through CREATOR. Every read must sit at the same position as its matching write
     * in writeToParcel.
     */
    protected MyOrderBeanList(Parcel in) {
        order_id = in.readInt();
        order_no = in.readString();
        status = in.readInt();
        is_rate = in.readInt();
        is_refund = in.readInt();
        address = in.readString();
        address_details = in.readString();
        name = in.readString();
        phone = in.readString();
        car_name = in.readString();
        appointment_date = in.readString();
        create_date = in.readString();
        remark = in.readString();
        taker_id = in.readInt();
        taker_truename = in.readString();
        taker_nickname = in.readString();
        taker_phone = in.readString();
        taker_avatar = in.readString();
        // createStringArrayList gives back null when a null list was written, so a missing image
        // list is still null after the round trip.
        start_images = in.createStringArrayList();
        end_images = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order_id);
        dest.writeString(order_no);
        dest.writeInt(status);
        dest.writeInt(is_rate);
        dest.writeInt(is_refund);
        dest.writeString(address);
        dest.writeString(address_details);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(car_name);
        dest.writeString(appointment_date);
        dest.writeString(create_date);
        dest.writeString(remark);
        dest.writeInt(taker_id);
        dest.writeString(taker_truename);
        dest.writeString(taker_nickname);
        dest.writeString(taker_phone);
        dest.writeString(taker_avatar);
        // The lists are written last. For a null list, writeStringList records a marker, so the
        // reader rebuilds null rather than an empty list.
        dest.writeStringList(start_images);
        dest.writeStringList(end_images);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Must be a public static field named CREATOR; Android looks it up by that name when reading
     * an instance from an Intent or Bundle.
     */
    public static final Creator<MyOrderBeanList> CREATOR = new Creator<MyOrderBeanList>() {
        @Override
        public MyOrderBeanList createFromParcel(Parcel in) {
            return new MyOrderBeanList(in);
        }

        @Override
        public MyOrderBeanList[] newArray(int size) {
            // The array's entries start as null; the framework fills them as it reads each
            // element.
            return new MyOrderBeanList[size];
        }
    };

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_rate() {
        return is_rate;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_details() {
        return address_details;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getRemark() {
        return remark;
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

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object too.
     */
    public List<String> getStart_images() {
        return start_images;
    }

    public List<String> getEnd_images() {
        return end_images;
    }
}

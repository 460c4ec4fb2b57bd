/*
 * Read-only car record filled by Gson. Field names must equal the JSON keys, or the values stay
 * unset. id stays 0 and the strings stay null when their keys are missing.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 用户绑定的车辆
 */
public class CarResult {

    private int id;
    private String color;
    private String plate_number;
    private String name;
    private String phone;
    private String image_url;
    private String city;

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCity() {
        return city;
    }
}

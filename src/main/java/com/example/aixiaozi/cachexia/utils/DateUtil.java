package com.example.aixiaozi.cachexia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 格式的时间转成时间戳(秒, 后台按秒读取 appointment_date),
     * 例如 "2019-01-01 08:00:00"(东八区) 转成 "1546300800"。格式不对时返回空字符串。
     */
    public static String dateToStamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = format.parse(time);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}

package com.example.aixiaozi.cachexia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐司工具类: 同一时间只保留一个吐司
 */
public class ToastUtils {

    private static Toast mToast;

    /**
     * 普通吐司, 新的吐司替换还在显示的旧吐司
     */
    public static void showSingleToast(Context context, String text) {
        cancel();
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 居中显示的文字吐司
     */
    public static void showSquareTvToast(Context context, String text) {
        cancel();
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 居中显示的带图片吐司, 图片在文字上方
     */
    public static void showSquareImgToast(Context context, String text, Drawable drawable) {
        cancel();
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(padding / 2f);
        layout.setBackground(bg);

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        layout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    private static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}

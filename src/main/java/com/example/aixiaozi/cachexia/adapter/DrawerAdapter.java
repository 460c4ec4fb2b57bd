/*
 * Builds the rows of a fixed side-drawer menu in a RecyclerView and routes each row tap to a
 * LeftMenuItemSkip callback. The title and icon arrays run in parallel: a row's position indexes
 * both, while getItemCount counts titles only, so the icon array must be at least as long.
 * onCreateViewHolder inflates a row and onBindViewHolder fills it and attaches its click listener.
 * The receiver set through setLeftMenuItemSkip is read only when a tap happens, so it can be set
 * before or after the list appears.
 */
package com.example.aixiaozi.cachexia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.listener.LeftMenuItemSkip;
import com.example.aixiaozi.cachexia.listener.OnceClickListener;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerHolder> {
    private Context mContext;
    /**
     * The order of these labels fixes which callback each row fires in the switch below, so
     * reordering them also means reordering the icon array and the switch cases.
     */
    private String[] titles = {"个人中心","车辆信息","我的订单","修改密码","规则说明","擦车侠公众号","意见反馈","版本号1.0"};
    /**
     * Matched to titles by index; for example, position 2 shows titles[2] with imgs[2].
     */
    private int[] imgs = {R.drawable.center, R.drawable.car_icon,
            R.drawable.order, R.drawable.update_password, R.drawable.rule,R.drawable.gzh,R.drawable.yj_fankui,R.drawable.version_no_icon};


    public DrawerAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Optional receiver for row taps; while it is null, taps do nothing.
     */
    private LeftMenuItemSkip mLeftMenuItemSkip;

    public void setLeftMenuItemSkip(LeftMenuItemSkip leftMenuItemSkip) {
        mLeftMenuItemSkip = leftMenuItemSkip;
    }

    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new DrawerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item_view,parent,false));
    }

    @Override
    public void onBindViewHolder(DrawerHolder holder,@SuppressLint("RecyclerView") final int position) {
        holder.mItemTitle.setText(titles[position]);
        Drawable drawable = mContext.getResources().getDrawable(imgs[position]);
        // setCompoundDrawables draws nothing until bounds are set, so the bounds take the
        // drawable's own minimum size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // The first argument is the left slot, so the icon sits before the text.
        holder.mItemTitle.setCompoundDrawables(drawable,null,null,null);



        // The listener captures this bind's position and maps each index 0 to 7 to one callback,
        // checking for null because the receiver is optional.
        holder.userItemLayout.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Any position outside 0 to 7 matches no case and calls nothing.
                switch (position){
                    case 0:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.skipCenter();
                        }
                        break;
                    case 1:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.skipCarInfo();
                        }
                        break;
                    case 2:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.skipMyOder();
                        }
                        break;
                    case 3:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.SkipUpdatePassword();
                        }
                        break;
                    case 4:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.skipMyRule();
                        }
                        break;
                    case 5:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.skipMyWXNumber();
                        }
                        break;
                    case 6:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.skipMyOpinion();
                        }
                        break;
                    case 7:
                        if (mLeftMenuItemSkip!=null){
                            mLeftMenuItemSkip.skipVersionNo();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count comes from titles alone.
        return titles.length;
    }

    /**
     * Caches the title text view and the clickable row layout looked up by id in drawer_item_view.
     */
    public class DrawerHolder extends RecyclerView.ViewHolder{

        private final TextView mItemTitle;
        private final LinearLayout userItemLayout;

        public DrawerHolder(View itemView) {
            super(itemView);
            mItemTitle = itemView.findViewById(R.id.itemTitle);
            userItemLayout = itemView.findViewById(R.id.userItemLayout);
        }
    }
}

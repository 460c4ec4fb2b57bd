/*
 * Lists orders in a RecyclerView, collecting pages through addData and emptying them through
 * clearData, each followed by a full refresh. Every row shows the car model, order number,
 * creation date and a status label worked out from the numeric status and, for status 3, the
 * rating flag. Tapping a row passes that order and its status to the SkipNext receiver, which may
 * be unset.
 */
package com.example.aixiaozi.cachexia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.bean.MyOrderBeanList;
import com.example.aixiaozi.cachexia.listener.OnceClickListener;
import com.example.aixiaozi.cachexia.listener.SkipNext;

import java.util.ArrayList;
import java.util.List;

public class OrderedAdapter extends RecyclerView.Adapter<OrderedAdapter.Holder> {
    /**
     * Created in the constructor and never reassigned, so the null checks below always pass.
     */
    private List<MyOrderBeanList> orders;
    public OrderedAdapter() {
        orders = new ArrayList<>();
    }
    /**
     * Optional receiver for row taps; while it is null, taps do nothing.
     */
    private SkipNext mSkipNext;

    public void setSkipNext(SkipNext skipNext) {
        mSkipNext = skipNext;
    }

    /**
     * Appends rather than replaces, so call clearData first to reload. list must be non-null
     * because addAll is called on it.
     */
    public void addData(List<MyOrderBeanList> list){
        if (orders!=null){
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * The refresh runs even when the list is already empty.
     */
    public void clearData(){
        if (orders!=null&&orders.size()>0){
            orders.clear();
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the adapter's own list rather than a copy.
     */
    public List<MyOrderBeanList> getData(){
        return orders;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordered_item_layout,parent,false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MyOrderBeanList workerOrder = orders.get(position);
        // Each %s is replaced by the value after its fixed label prefix.
        holder.mCarType.setText(String.format("车型:%s", workerOrder.getCar_name()));
        holder.mOrderNo.setText(String.format("单号:%s", workerOrder.getOrder_no()));
        holder.createTime.setText(workerOrder.getCreate_date());
        // Both visibilities are set on every bind, so a recycled row always starts from the same
        // state.
        holder.mCanBtn.setVisibility(View.GONE);
        holder.mOrderStatus.setVisibility(View.VISIBLE);
        // Statuses 0 to 5 each pick one label; status 3 splits on is_rate, where 0 gives the
        // not-rated label and any other value gives the completed label.
        final int status = workerOrder.getStatus();
        if (status==0){
            holder.mOrderStatus.setText("未支付");
        }else if (status==1){
            holder.mOrderStatus.setText("委托中");
        }else if (status==2){
            holder.mOrderStatus.setText("已接单");
        }else if (status==3){
            if (workerOrder.getIs_rate()==0){
                holder.mOrderStatus.setText("未评价");
            }else {
                holder.mOrderStatus.setText("已完成");
            }
        }else if (status==4){
            holder.mOrderStatus.setText("已撤单");
        }else if (status==5){
            holder.mOrderStatus.setText("已拒单");
        }
        // workerOrder and status are final copies taken in this bind, so a tap reports the order
        // this row showed when it was bound.
        holder.mOrdered_layout_item.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mSkipNext!=null){
                    mSkipNext.skipNext(workerOrder,status);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Caches the row's views looked up by id in ordered_item_layout; mOrdered_layout_item is the
     * tappable area.
     */
    class Holder extends RecyclerView.ViewHolder{

        private final TextView mOrderNo;
        private final TextView mCarType;
        private final TextView mOrderStatus;
        private final TextView createTime;
        private final RelativeLayout mOrdered_layout_item;
        private final Button mCanBtn;
        public Holder(View itemView) {
            super(itemView);
            mOrderNo = itemView.findViewById(R.id.orderNo);
            mCarType = itemView.findViewById(R.id.carType);
            mOrderStatus = itemView.findViewById(R.id.orderStatus);
            createTime = itemView.findViewById(R.id.createTime);
            mOrdered_layout_item = itemView.findViewById(R.id.ordered_layout_item);
            mCanBtn = itemView.findViewById(R.id.canBtn);
        }
    }
}

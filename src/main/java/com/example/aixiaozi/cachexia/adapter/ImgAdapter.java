/*
 * Shows up to six picked image paths as square thumbnails and opens a full-screen preview of the
 * whole set when one is tapped. Paths enter through addImg and leave through removeImg, and both
 * keep imgList and the LocalMedia list handed to PictureSelector in the same order, so the preview
 * index equals the adapter position. Glide loads each path into its thumbnail behind a
 * placeholder. Each bound holder is also recorded, which lets setGONEClearBtn hide the remove
 * icons on the rows bound so far.
 */
package com.example.aixiaozi.cachexia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.listener.OnceClickListener;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.Holder> {
    private  Context mContext;
    /**
     * Thumbnail side length in pixels, used for both width and height.
     */
    private int ivW;
    private ArrayList<String> imgList;
    private Activity mActivity;
    private String mFlag;
    /**
     * Appended to on every bind and read by setGONEClearBtn.
     */
    private List<Holder> holders;
    /**
     * Mirrors imgList as LocalMedia entries for the preview.
     */
    private List<LocalMedia> mediaList;
    public ImgAdapter(Context context, Activity activity, int w,String imageType) {
        this.mContext = context;
        this.mActivity = activity;
        this.ivW = w;
        mFlag = imageType;
        mediaList = new ArrayList<>();
        imgList = new ArrayList<>();
        holders = new ArrayList<>();
    }

    /**
     * An empty list changes nothing and triggers no refresh. With 4 images held and 3 passed in,
     * the first 2 are kept and the third shows the toast; with 0 held and 8 passed in, 6 are kept
     * and the toast shows twice.
     */
    public void addImg(List<String> list){
        if (list.size()>0){
            // at most 6 images are kept; extra ones only show a toast
            for (int i=0;i<list.size();i++){
                if (imgList.size()<6){
                    imgList.add(list.get(i));
                }else {
                    ToastUtils.showSingleToast(mContext,"最多只能上传6张图片");
                }
            }
            // Rebuilt from scratch so that after the cap it matches imgList entry for entry.
            mediaList.clear();
            for (int i=0;i<imgList.size();i++){
                String path =  imgList.get(i);
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                mediaList.add(media);
            }

            notifyDataSetChanged();
        }
    }
    /**
     * Returns the adapter's own list rather than a copy, so callers see later adds and removes.
     */
    public ArrayList<String> getAdapterData(){
        return imgList;
    }
    /**
     * An index at or past the end is ignored. Removing index 1 from [a, b, c] leaves [a, c] in
     * both lists, then redraws every row.
     */
    public void removeImg(int poi){
        if (imgList.size()>poi){
            imgList.remove(poi);
            if (mediaList.size()>poi){
                mediaList.remove(poi);
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_img_item,parent,false));
    }
    @SuppressLint({"RecyclerView", "CheckResult"})
    @Override
    public void onBindViewHolder(Holder holder,final int position) {
        holders.add(holder);
        String path = imgList.get(position);
        RequestOptions options =  new RequestOptions();
        // centerCrop fills the square view and crops the overflow; the placeholder shows until the
        // load finishes.
        options.centerCrop()
                .placeholder(R.drawable.zhan_pic);
        // asBitmap decodes each path as a still bitmap.
        Glide.with(mContext)
                .applyDefaultRequestOptions(options)
                .asBitmap()
                .load(path)
                .into(holder.mIv);
        Log.i("--TAG","-- mediaList.size "+mediaList.size());
        holder.mIv.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
               // The preview opens at the tapped position inside mediaList, whose order follows
               // imgList.
               PictureSelector.create(mActivity)
                       .themeStyle(R.style.picture_default_style)
                       .openExternalPreview(position, mediaList);
            }
        });

    }

    /**
     * Only holders recorded by onBindViewHolder are affected; a row bound after this call shows
     * its icon as the layout defines it.
     */
    public void setGONEClearBtn(){
        for (int i=0;i<holders.size();i++){
            ImageView removeIcon = holders.get(i).removeIcon;
            removeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    class Holder extends RecyclerView.ViewHolder{

        private final ImageView mIv;
        private final ImageView removeIcon;

        public Holder(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.iv);
            removeIcon = itemView.findViewById(R.id.removeIcon);

            // square thumbnails of the configured width
            ViewGroup.LayoutParams layoutParams =  mIv.getLayoutParams();
            layoutParams.width = ivW;
            layoutParams.height = ivW;
            mIv.setLayoutParams(layoutParams);
        }
    }
}

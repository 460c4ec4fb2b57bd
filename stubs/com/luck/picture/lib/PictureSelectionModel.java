// Stand-in for PictureSelector's selection model (what openGallery/openCamera return): forResult starts
// Android's own image picker (ACTION_GET_CONTENT, image/*) or camera (ACTION_IMAGE_CAPTURE writing to a
// file whose path PictureSelector remembers). Select counts and span are accepted; one image is picked.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;

public class PictureSelectionModel {

    private final Activity mActivity;
    private final boolean mCamera;
    private int mMaxSelectNum = 1;
    private int mMinSelectNum = 1;
    private int mImageSpanCount = 3;

    PictureSelectionModel(Activity activity, boolean camera) {
        mActivity = activity;
        mCamera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mMinSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        mImageSpanCount = imageSpanCount;
        return this;
    }

    public void forResult(int requestCode) {
        if (mCamera) {
            File dir = mActivity.getExternalFilesDir(null);
            if (dir == null) {
                dir = mActivity.getFilesDir();
            }
            File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            PictureSelector.sCameraPath = photo.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            // A file: uri may leave the app only with StrictMode's file-uri check off (targetSdk >= 24).
            StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
            try {
                mActivity.startActivityForResult(intent, requestCode);
            } finally {
                StrictMode.setVmPolicy(policy);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}

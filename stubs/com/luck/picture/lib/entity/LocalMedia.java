// Stand-in for PictureSelector's LocalMedia: one picked picture, given by its file path. The stand-in
// never compresses, so isCompressed() is false unless set and getCompressPath() is then null.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String mPath;
    private String mCompressPath;
    private boolean mCompressed;

    public LocalMedia() {
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public boolean isCompressed() {
        return mCompressed;
    }

    public String getCompressPath() {
        return mCompressPath;
    }
}

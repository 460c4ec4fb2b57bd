// Stand-in for PictureSelector: picks a picture through Android's own gallery or camera
// (see PictureSelectionModel), reads the result back as LocalMedia, and opens a plain full-screen
// preview (PictureExternalPreviewActivity).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** The file the last camera request writes to. */
    static String sCameraPath;
    private static Context sAppContext;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The mimeType is ignored here and in openCamera, so any type still opens an image picker or
     * photo capture; the library picks the kind of media asked for.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, true);
    }

    /** Accepted; the preview keeps its own plain look. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        if (medias != null) {
            for (LocalMedia media : medias) {
                paths.add(media.getPath());
            }
        }
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS, paths);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        mActivity.startActivity(intent);
    }

    /**
     * The picked picture: a file: uri gives its path, a content: uri is copied to a file in the cache dir,
     * no uri means the camera's file. Never compressed.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        String path = null;
        Uri uri = data != null ? data.getData() : null;
        if (uri != null) {
            if ("content".equals(uri.getScheme())) {
                path = copyToCache(uri);
            } else {
                path = uri.getPath();
            }
        } else if (sCameraPath != null) {
            path = sCameraPath;
        }
        if (path != null) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            result.add(media);
        }
        return result;
    }

    private static String copyToCache(Uri uri) {
        if (sAppContext == null) {
            return null;
        }
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(sAppContext.getContentResolver().getType(uri));
        File file = new File(sAppContext.getCacheDir(),
                "picked_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = sAppContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}

// Stand-in for PictureSelector's PictureExternalPreviewActivity: a full-screen preview built in code that
// shows the picture at the given position (local files with BitmapFactory, others with Glide) and its
// number; a tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PictureExternalPreviewActivity extends Activity {

    public static final String EXTRA_PATHS = "previewPaths";
    public static final String EXTRA_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        root.addView(indexView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);

        // Only the picture at position is shown and nothing can be swiped, whereas the library's
        // preview pages through the whole list.
        if (position >= 0 && position < paths.size()) {
            String path = paths.get(position);
            indexView.setText((position + 1) + "/" + paths.size());
            if (path != null && new File(path).isFile()) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            } else if (path != null) {
                Glide.with(this).load(path).into(imageView);
            }
        }
    }
}

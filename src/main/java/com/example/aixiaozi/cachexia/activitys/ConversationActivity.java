/*
 * Shows a conversation screen titled "会话", with a back button that finishes the activity. The
 * label text comes from the "title" query parameter of the launching Intent's data URI. The URI
 * path is read as the conversation type and only logged.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.listener.OnceClickListener;

public class ConversationActivity extends FragmentActivity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversation_activity);
        TextView t = findViewById(R.id.inc_title);
        t.setText("会话");

        findViewById(R.id.backBtn).setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ConversationActivity.this.finish();
            }
        });
        mTextView = findViewById(R.id.title);
        /**
         * 获取 Intent 中的 title
         */
        String title = getIntent().getData().getQueryParameter("title");
        mTextView.setText(title);
        /**
         * 获取会话类型
         */
        String type = getIntent().getData().getPath();

        Log.e("--TAG", "-- title:" + title);
        Log.e("--TAG", "type is:" + type);

    }
}

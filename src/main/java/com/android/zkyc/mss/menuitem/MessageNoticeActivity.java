/*
 * Shows one notice picked by the "id" extra. onCreate looks up the title, content, link and
 * background views and sends a MessageNoticeRequest whose reply goes to a MessageNoticeHandler
 * built on this activity. Tapping the link view opens whatever text it shows in an outside viewer.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.request.MessageNoticeRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.minolio.maqi.R;

public class MessageNoticeActivity extends FatherActivity {
    TextView titleView;
    TextView contentView;
    TextView linkView;
    ImageView backgroundView;

    /**
     * No placeholder is shown while loading, for an empty uri or on failure, and loaded images are
     * cached both in memory and on disc.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(null)
            .showImageOnFail(null)
            .showImageOnLoading(null)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notice_show);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        TextView activityTitleView = (TextView) findViewById(R.id.tv_activity_title);
        activityTitleView.setText("公告详情");
        titleView = (TextView) findViewById(R.id.message_notific_show_title);
        contentView = (TextView) findViewById(R.id.message_notific_show_content);
        linkView = (TextView) findViewById(R.id.message_notific_show_notice_link);
        backgroundView = (ImageView) findViewById(R.id.message_notific_show_background);
        MessageNoticeRequest request = new MessageNoticeRequest(handler);
        request.addParam("id", id);
        request.start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.minolio.mss.R.id.btn_finish:
                finish();
                break;
            case R.id.message_notific_show_notice_link:
                // The link is taken from the text currently shown, so it opens only what the
                // notice reply put on screen.
                openLink(linkView.getText().toString());
                break;
        }
    }

    private void openLink(String link) {
        // An empty link is ignored, so tapping the view before the notice loads, or for a notice
        // without a link, does nothing.
        if (link.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(link);
        // ACTION_VIEW leaves the choice of app to the system, typically a browser for a web
        // address.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    Handler handler = new MessageNoticeHandler(this);
}

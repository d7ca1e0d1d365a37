/*
 * Opens MenuItemDetailActivity for the comic being read, passing type 2 with the opus name and id,
 * and dismisses the dialog that held the button. The result comes back to the activity under
 * request code 12.
 */
package com.android.zkyc.mss.play;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;

/**
 * 查看详情的监听.
 */
class OpenDetailListener implements View.OnClickListener{

    final ComicPlayActivity activity;
    final Dialog dialog;

    OpenDetailListener(final ComicPlayActivity activity, final Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, MenuItemDetailActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("opus_name", activity.opusName);
        intent.putExtra("opus_id", activity.opusId);
        activity.startActivityForResult(intent, 12);
        dialog.dismiss();
    }
}

/*
 * Applies ChapterListRequest replies to its ChapterListDialog: message 67 brings a page of
 * chapters, while -505 and 404 close the pending load as failed (state 1).
 */
package com.android.zkyc.mss.play;

import android.os.Handler;
import android.os.Message;

import com.android.zkyc.mss.jsonbean.ComicChapterList;

import java.util.ArrayList;

class MessageHandler extends Handler {
    final ChapterListDialog dialog;

    MessageHandler(ChapterListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 根据不同的消息类型来处理业务
        switch (msg.what) {

            // 漫画章节目录列表
            case 67: {
                ArrayList<ComicChapterList> comicChapterList = (ArrayList<ComicChapterList>) msg.obj;
                // Only load-more replies are used; a non-empty page is appended, given to the
                // adapter and passed on as 902 to the handler given to show.
                if (dialog.loadMode == 1) {
                    if (comicChapterList.size() > 0) {
                        dialog.pullLayout.loadMoreFinish(0);
                        dialog.chapters.addAll(comicChapterList);
                        dialog.adapter.setChapters(dialog.chapters);
                        dialog.callbackHandler.obtainMessage(902, dialog.chapters).sendToTarget();
                    }
                    // A short page marks the end: with pageSize 50, a reply of 30 is appended with
                    // state 0, and the next pull stops at once with state 2. An empty page sets
                    // the end and closes with state 2 straight away.
                    if (comicChapterList.size() < dialog.pageSize) {
                        dialog.reachedEnd = true;
                    }
                    if (comicChapterList.size() == 0) {
                        dialog.reachedEnd = true;
                        dialog.pullLayout.loadMoreFinish(2);
                    }
                }
                break;
            }
            // ChapterListRequest's failures end a load-more as failed.
            case -505:
            case 404: {
                dialog.pullLayout.loadMoreFinish(1);
                break;
            }
        }
    }
}

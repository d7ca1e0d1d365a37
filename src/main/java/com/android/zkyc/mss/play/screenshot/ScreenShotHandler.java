/*
 * Routes messages sent to the screenshot activity by their what code: 33333 stores an image URL
 * and starts a Weibo share, 232 opens the share dialog for a saved file, and 789 removes the
 * annotation fragment.
 */
package com.android.zkyc.mss.play.screenshot;

import android.os.Handler;
import android.os.Message;

class ScreenShotHandler extends Handler {
    final ScreenShotActivity activity;

    ScreenShotHandler(ScreenShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 33333: {
                // shareToWeibo is called after imageUrl is set, so it can read the URL from the
                // activity.
                activity.imageUrl = (String) msg.obj;
                activity.shareToWeibo();
                break;
            }
            case 232: {

                String imagePath = (String) msg.obj;
                // msg.obj carries the path returned by ScreenShotFragment.saveImage.
                activity.showShareDialog(imagePath);
                break;
            }

            case 789: {
                if (activity.shotFragment != null)
                    activity.shotFragment.removeGraffiti();
            }
            // This break follows the case 789 block but still ends that case.
            break;
        }
    }
}

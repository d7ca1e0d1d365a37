/*
 * Turns a parsed comic file into one CartoonDrawData per screen in data.getB(), in screen order.
 * For each screen it takes the largest start time among each frame's last animation as the frame
 * where playback ends, and the size of the first animation of the first frame as the page size.
 * The result is a single static list that is cleared and refilled on each call, so every caller
 * shares the same list object.
 */
package com.android.maqi.lib.view;

import com.android.maqi.lib.bean.AnimateData;
import com.android.maqi.lib.bean.Events;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.bean.ScreensS;
import com.android.maqi.lib.loader3.Logger;

import java.util.ArrayList;
import java.util.List;

public class CartoonDataBuilder {

  /**
   * Shared across all calls: a list returned earlier is emptied and refilled by the next build.
   */
  private static ArrayList<CartoonDrawData> drawDataList;
    private static int countOfScreen;

    public static ArrayList<CartoonDrawData> buildDrawDataList(FileStructure data) {
        if (drawDataList == null) {
            drawDataList = new ArrayList<>();
        } else {
            drawDataList.clear();
        }
        // Every screen must have at least one frame, and every frame at least one animation, or
        // the lookups below throw.
        countOfScreen = data.getB().size();
        for (int p = 0; p < countOfScreen; p++) {

            ScreensS scr = data.getB().get(p);
            ArrayList<FrameData> frames = scr.getMFrames();
            ArrayList<Events> events = scr.getEvents();

            // Example: if the frames' last animations start at 12 and 30, the marker is 30. That
            // value becomes the page state, so the page plays frames 0 through 30.
            int marker = 0;//取各帧最后一个动画中最大的起始时间
            for (int i = 0, len = frames.size(); i < len; i++) {
                List<AnimateData> animate = frames.get(i).getAnimate();
                marker = marker > animate.get(animate.size() - 1).getStime() ? marker : animate.get(animate.size() - 1).getStime();
            }
            // A screen whose animations all start at 0 has nothing to play and is stored with
            // state -1, a static page.
            if (marker == 0){
                marker = -1;//默认结束
            }

            Logger.log("FrameActionData--mainActivity value="+marker);

            // The page's design size comes from the first animation only. CartoonView scales from
            // this size and uses it for its aspect ratio.
            int width = frames.get(0).getAnimate().get(0).getW();
            int height = frames.get(0).getAnimate().get(0).getH();

            drawDataList.add(new CartoonDrawData(width, height, frames, events, p, marker));
        }
        return drawDataList;
    }
}

/*
 * Holds everything needed to draw one comic page: its design size, index, frames, events, the
 * picture name of its static image and a playback state. The state is -1 for a page that ends
 * immediately, 0 for one waiting on a page turn, or the last frame number to play. CartoonView may
 * lower it to 0 and replace picName once playback finishes.
 */
package com.android.maqi.lib.view;

import com.android.maqi.lib.bean.Events;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.FileNameEncoder;

import java.util.ArrayList;

public class CartoonDrawData {
    public int width;
    public int height;
    public int pageIndex;
    public int state;//-1:结束 0:等待（翻页交互） 正数为结束图片所在帧
    public ArrayList<FrameData> frames;
    public ArrayList<Events> events;
    /**
     * Name used to fetch the page's static bitmap. It starts as the first frame's picture and is
     * replaced with the cached screen name after the animation completes.
     */
    public String picName;
    /**
     * Frame at which a CartoonView starts playing this page. It is set through
     * CartoonAdapter.markEventAt and stays 0 unless set.
     */
    private int marker;

    public CartoonDrawData(int width, int height,
                           ArrayList<FrameData> frames, ArrayList<Events> events,
                           int p,int state) {
        this.width = width;
        this.height = height;
        this.state = state;
        this.frames = frames;
        this.events = events;
        pageIndex = p;
        // With compression enabled, the picture name is passed through FileNameEncoder so it
        // matches the stored file names. Frames must not be empty.
        if (Settings2.compressEnabled) {
            picName = FileNameEncoder.encode(frames.get(0).getPic());
        } else {
            picName = frames.get(0).getPic();
        }
    }

    public void setMarker(int max) {
        this.marker = max;
    }

    public int getMarker(){
        return this.marker;
    }
}

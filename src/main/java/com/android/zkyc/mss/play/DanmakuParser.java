/*
 * Turns a JSON danmaku file into right-to-left scrolling comments for a single chapter page. parse
 * reads the data source held by the base parser, and the inner DanmakuDataParser decodes it with
 * Gson. It keeps only entries for the page given to setChapterPage and spaces them one second
 * apart in list order. setChapterPage has to be called before parse, or the filter compares
 * against 0.
 */
package com.android.zkyc.mss.play;

import com.android.zkyc.mss.jsonbean.DanmakuInfo;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

public class DanmakuParser extends BaseDanmakuParser {

    /**
     * The only entries kept are those whose chapter_page equals this value.
     */
    private int chapterPage;

    private float scaleX;

    private float scaleY;

    @Override
    public IDanmakus parse() {
        IDanmakus danmakus = loadDanmakus();
        return danmakus;
    }

    public void setChapterPage(int page) {
        this.chapterPage = page;
    }

    /**
     * Returns null when there is no data source or when reading or decoding throws, so callers get
     * no danmaku instead of an exception.
     */
    public Danmakus loadDanmakus() {
        if (mDataSource != null) {
            AndroidFileSource cacheStream = (AndroidFileSource) mDataSource;
            try {
                return new DanmakuDataParser().parseStream(cacheStream.data());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        super.setDisplayer(displayer);
        // Ratios of the display size to a 682 by 438 frame, set again every time a displayer is
        // attached.
        this.scaleX = this.mDispWidth / 682.0f;
        this.scaleY = this.mDispHeight / 438.0f;
        return this;
    }

    public class DanmakuDataParser {
        //弹幕集合
        public Danmakus danmakus = null;
        //当前弹幕
        public BaseDanmaku currentDanmaku = null;
        public boolean visible = false;
        //标识符
        public int sequence = 0;

        Random random = new Random();

        public Danmakus parseStream(InputStream is) {

            // A fresh collection is built on each call, so parsing twice never duplicates items.
            danmakus = new Danmakus();
            String json = this.readStream(is);
            Gson gson = new Gson();
            DanmakuInfo info = gson.fromJson(json, DanmakuInfo.class);
            for (DanmakuInfo.DanmakuBean danmakuBean : info.data.list) {
                if (Integer.valueOf(danmakuBean.chapter_page) == chapterPage) {
                    float size = Float.parseFloat("25");
                    // Gives opaque white: 0xFFFFFF with the alpha byte 0xFF set becomes
                    // 0xFFFFFFFF.
                    int color = Integer.parseInt("ffffff", 16) | 0xFF << 24;
                    currentDanmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
                    if (currentDanmaku != null) {
                        // Item n appears at n seconds, counting only the entries that pass the
                        // page filter.
                        currentDanmaku.time = sequence * 1000;
                        // Text size scales with density: at density 2.0, 25 × 1.4 gives 35.
                        currentDanmaku.textSize = size * (mDispDensity - 0.6f);
                        currentDanmaku.textColor = color;
                        currentDanmaku.textShadowColor = 0xFF << 24;
                        DanmakuUtils.fillText(currentDanmaku, unescapeHtml(danmakuBean.content));
                        currentDanmaku.index = sequence++;
                    }
                    currentDanmaku.setTimer(mTimer);
                    danmakus.addItem(currentDanmaku);
                    currentDanmaku = null;
                }
            }
            // Resetting the counter makes the next parse start again at time 0.
            sequence = 0;
            return danmakus;
        }


        String readStream(InputStream is) {
            // readLine drops line breaks, so lines are joined without separators; that is harmless
            // for the JSON body.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer sb = new StringBuffer();
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String s = sb.toString();
            return s;
        }


        /**
         * "&amp;" is replaced first, so "&amp;lt;" becomes "&lt;" and then "<"; other entities are
         * left as they are.
         */
        private String unescapeHtml(String str) {
            if (str.contains("&amp;")) {
                str = str.replace("&amp;", "&");
            }
            if (str.contains("&quot;")) {
                str = str.replace("&quot;", "\"");
            }
            if (str.contains("&gt;")) {
                str = str.replace("&gt;",">");
            }
            if (str.contains("&lt;")) {
                str = str.replace("&lt;", "<");
            }
            return str;
        }
    }

}

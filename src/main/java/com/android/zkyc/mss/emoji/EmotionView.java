/*
 * Shows the forty emoji images in a grid inflated from a layout and reports the integer id of a
 * tapped image to a registered listener. A static block builds idToCode in insertion order, then
 * derives codeToId and the emojiIds list from it, so grid position n shows the n-th entry put into
 * idToCode. The adapter draws cells from emojiIds and onItemClick reads the same list, which keeps
 * the tapped position and the reported id in step. Both constructors run init, which wires up the
 * adapter and the click listener.
 */
package com.android.zkyc.mss.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class EmotionView extends LinearLayout implements OnItemClickListener {

    private GridView gridView;
    /**
     * Static list shared by every instance; it is built once in the static block and read by both
     * the adapter and the click handler.
     */
    private static final ArrayList<Integer> emojiIds = new ArrayList<Integer>();

    /**
     * R.drawable.emojicon_* -> [emoji]
     */
    public static final LinkedHashMap<Integer, String> idToCode = new LinkedHashMap<Integer, String>();
    /**
     * Reverse of idToCode, for turning a text code back into an image id.
     */
    public static final HashMap<String, Integer> codeToId = new HashMap<String, Integer>();

    static {
        idToCode.put(R.drawable.emojicon_1, "[NO]");
        idToCode.put(R.drawable.emojicon_2, "[OK]");
        idToCode.put(R.drawable.emojicon_3, "[爱你]");
        idToCode.put(R.drawable.emojicon_4, "[爱心]");
        idToCode.put(R.drawable.emojicon_5, "[傲慢]");
        idToCode.put(R.drawable.emojicon_6, "[白眼]");
        idToCode.put(R.drawable.emojicon_7, "[抱拳]");
        idToCode.put(R.drawable.emojicon_8, "[鄙视]");
        idToCode.put(R.drawable.emojicon_9, "[闭嘴]");
        idToCode.put(R.drawable.emojicon_10, "[便便]");
        idToCode.put(R.drawable.emojicon_11, "[擦汗]");
        idToCode.put(R.drawable.emojicon_12, "[强]");
        idToCode.put(R.drawable.emojicon_13, "[差劲]");
        idToCode.put(R.drawable.emojicon_14, "[打哈欠]");
        idToCode.put(R.drawable.emojicon_15, "[含泪]");
        idToCode.put(R.drawable.emojicon_16, "[得意]");
        idToCode.put(R.drawable.emojicon_17, "[示爱]");
        idToCode.put(R.drawable.emojicon_18, "[发呆]");
        idToCode.put(R.drawable.emojicon_19, "[奋斗]");
        idToCode.put(R.drawable.emojicon_20, "[尴尬]");
        idToCode.put(R.drawable.emojicon_21, "[勾引]");
        idToCode.put(R.drawable.emojicon_22, "[鼓掌]");
        idToCode.put(R.drawable.emojicon_23, "[害羞]");
        idToCode.put(R.drawable.emojicon_24, "[憨笑]");
        idToCode.put(R.drawable.emojicon_25, "[坏笑]");
        idToCode.put(R.drawable.emojicon_26, "[饥饿]");
        idToCode.put(R.drawable.emojicon_27, "[可怜]");
        idToCode.put(R.drawable.emojicon_28, "[酷]");
        idToCode.put(R.drawable.emojicon_29, "[快哭了]");
        idToCode.put(R.drawable.emojicon_30, "[困]");
        idToCode.put(R.drawable.emojicon_31, "[冷汗]");
        idToCode.put(R.drawable.emojicon_32, "[流汗]");
        idToCode.put(R.drawable.emojicon_33, "[玫瑰]");
        idToCode.put(R.drawable.emojicon_34, "[难过]");
        idToCode.put(R.drawable.emojicon_35, "[色]");
        idToCode.put(R.drawable.emojicon_36, "[糗大了]");
        idToCode.put(R.drawable.emojicon_37, "[亲亲]");
        idToCode.put(R.drawable.emojicon_38, "[微笑]");
        idToCode.put(R.drawable.emojicon_39, "[委屈]");
        idToCode.put(R.drawable.emojicon_40, "[咒骂]");

        // Walks the keys in insertion order; for example, emojicon_1 lands at position 0 and is
        // mapped back from "[NO]".
        int index = 0;
        for (int id : idToCode.keySet()) {
            codeToId.put(idToCode.get(id), id);
            emojiIds.add(id);
            index++;
        }
    }

    public EmotionView(Context context) {
        super(context);
        init();
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context ctx = getContext();
        // Attaching the inflated layout to this view is what lets findViewById below find the
        // grid.
        LayoutInflater.from(ctx).inflate(R.layout.comment_emojicon_grid, this);
        gridView = (GridView) findViewById(R.id.Emoji_GridView);
        EmotionAdapter adapter = new EmotionAdapter(emojiIds, ctx);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes emojiIds directly, the same list the adapter draws, so position 1
        // reports emojicon_2.
        int imgRid = emojiIds.get(position);
        // Requires setListener to have been called before any tap, because the field is read as
        // is.
        listener.onEmotionSelected(imgRid);
    }

    OnEmotionClickListener listener;

    public void setListener(OnEmotionClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmotionClickListener {
        void onEmotionSelected(int resId);
    }

    /**
     * Adapter over the shared id list; each cell shows one image, and the item id is simply the
     * position.
     */
    private class EmotionAdapter extends BaseAdapter {

        List<Integer> ids;
        private LayoutInflater inflater;
        private Context context;

        public EmotionAdapter(List<Integer> list, Context ctx) {
            ids = list;
            context = ctx;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int imgRid = (Integer) getItem(position);
            ViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, so only new cells inflate a
            // layout and look up the ImageView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.comment_emojicon_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.emojicon_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every call, because a recycled cell still shows the image from its previous
            // position.
            holder.icon.setImageResource(imgRid);
            return convertView;
        }
    }

    /**
     * Caches the cell's ImageView so findViewById is not repeated.
     */
    private final class ViewHolder {
        public ImageView icon;
    }

}

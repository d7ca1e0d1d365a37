/*
 * Limits how many comic pages a list can show and scroll through, so that paging stops at the next
 * page that still has playable content. recalculate collects the indices of pages whose state is
 * not -1, and the visible count runs up to and includes the first such page. moveToNextEvent and
 * markEventAt widen the count later. getView binds each position to a recycled CartoonView with
 * the page's draw data. Each change to the count is followed by notifyDataSetChanged, so the list
 * picks up the new length.
 */
package com.android.maqi.lib.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class CartoonAdapter extends BaseAdapter {
    /**
     * Indices of pages whose state is not -1, taken only from the starting index passed to
     * recalculate onward, in ascending order. The list is null until some page with a state other
     * than -1 is seen.
     */
    private ArrayList<Integer> eventPages;
    private Context context;
    public ArrayList<CartoonDrawData> items;
    /**
     * The number of positions the list exposes: one past the active entry of eventPages, or every
     * item once no entries are left.
     */
    private int count;
    /**
     * Cursor into eventPages that marks the page where scrolling currently stops.
     */
    private int currentIndex;

    /**
     * The count is computed before the adapter is attached, so getCount is valid from the first
     * layout.
     */
    public CartoonAdapter(Context context, ArrayList<CartoonDrawData> items, int value) {
        this.context = context;
        this.items = items;
        recalculate(value);
    }


    /**
     * Replaces the pages and restarts the stop points from index value, then refreshes the list.
     */
    public void setItems(ArrayList<CartoonDrawData> data, int value){
        this.items = data;
        recalculate(value);
        notifyDataSetChanged();
    }

    /**
     * Example: page states [-1, 5, -1, 0, -1] with value 0 give eventPages [1, 3], currentIndex 0
     * and count 2, so only pages 0 and 1 can be scrolled. With value 2, eventPages is [3] and
     * count is 4.
     */
    private void recalculate(int value) {
        int len = items.size();//总页数
        // The list is cleared in place rather than replaced, so a second call does not keep stale
        // stop points.
        if (eventPages != null){
            eventPages.clear();
        }

        for (int i = 0; i < len; i++) {
            if (items.get(i).state != -1) {

                // The list is created for any page whose state is not -1, even one below value. In
                // that case the list can exist while empty, which the final branch treats as
                // having no stop points.
                if (eventPages == null){
                    eventPages = new ArrayList<>();
                }
                if (i >= value){
                    eventPages.add(i);
                }
            }
        }

        // With no stop points, every page is exposed at once.
        if (eventPages != null && eventPages.size() > 0) {
            currentIndex = 0;
            count = eventPages.get(currentIndex) + 1;//第一个有事件的页码+1，代表当前只有这么多位页面可以滑动
        }else{
            count = items.size();
        }

    }

    /**
     * True only when at least one stop point at or after the starting index was recorded.
     */
    public boolean hasEventPages(){
        return eventPages != null && eventPages.size() != 0;
    }

    /**
     * Advances to the next stop point. Example: with eventPages [1, 3], the first call sets count
     * to 4 and returns true. The next call moves past the end, exposes all items and returns
     * false. currentIndex keeps growing on later calls, and each of those calls also exposes all
     * items.
     */
    public boolean moveToNextEvent() {
        if (eventPages == null) {
            return false;
        }
        boolean toNext = false;
        if (++currentIndex < eventPages.size()) {
            count = eventPages.get(currentIndex) + 1;
            notifyDataSetChanged();
            toNext = true;
        } else {
            // After the last stop point is reached, the whole book becomes scrollable.
            count = items.size();
            notifyDataSetChanged();
        }
        return toNext;
    }

    /***
     * 播放到当前页的第几幅，
     * @param maxCount 播放到第几幅图片
     */
    public boolean markEventAt(int position,int maxCount) {
        // Makes sure position is visible and stores maxCount as that page's start frame, which
        // CartoonView.setDrawData reads back. Returns true if the position is already within count
        // without touching the marker. Returns false when no stop point reaches it, or when
        // eventPages is null.
        if (eventPages == null) {
            return false;
        }

        // Example: eventPages [1, 3], currentIndex 0, count 2 and position 3. Entry 0 gives count
        // 2, which is not greater than 3. Entry 1 gives count 4, so page 3's marker is set and the
        // method returns true.
        if (count <= position) {
            int len = eventPages.size();
            // The search starts at the current cursor rather than at 0, so stop points that were
            // already passed are not revisited.
            while (currentIndex < len) {
                count = eventPages.get(currentIndex) + 1;
                if (count > position) {
                    items.get(position).setMarker(maxCount);
                    notifyDataSetChanged();
                    return true;
                }
                currentIndex++ ;
            }
            return false;
        }else{
            // A page that is already visible keeps its existing marker.
            return true;
        }
    }

    /**
     * Only the first count pages exist as far as the list is concerned. Pages past the current
     * stop point are not built.
     */
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Both branches hand the page's data to a CartoonView. A recycled view compares the new data
     * with what it holds, and keeps its current frame when both are the same object.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("ReaderAdapter","---position:"+position+"--convertView:"+convertView);
        if (convertView == null){
            CartoonView view = new CartoonView(context);
            convertView = view;
            view.setDrawData(items.get(position));
        }else{
            CartoonView view = (CartoonView) convertView;
            view.setDrawData(items.get(position));
        }
        return convertView;
    }
}

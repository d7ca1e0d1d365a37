/*
 * Holds a result string, a count and an entry list; toString joins all three into one line.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class SearchResultInfo {

    public String result;
    public int num;
    public ArrayList<SearchResultListInfo> list;

    @Override
    public String toString() {
        return "result:"+result+"  num:"+num+"  list"+list;
    }
}

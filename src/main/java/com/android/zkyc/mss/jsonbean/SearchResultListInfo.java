/*
 * Has no members, so an instance carries no data at all.
 */
package com.android.zkyc.mss.jsonbean;

public class SearchResultListInfo {
}

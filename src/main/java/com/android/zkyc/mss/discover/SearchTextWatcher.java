/*
 * Shows the clear button while the search field has text and hides it when the field is empty.
 * beforeTextChanged applies the same rule to the text before the edit, and onTextChanged then sets
 * the final state, so the later call decides.
 */
package com.android.zkyc.mss.discover;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher{
	final SearchActivity activity;
	
	SearchTextWatcher(SearchActivity activity){
		this.activity=activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() != 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		if (s.length() != 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
}

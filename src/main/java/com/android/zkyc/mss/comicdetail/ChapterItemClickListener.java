/*
 * Turns a tap on the chapter list into an action on the fragment's chosen chapter. It maps the
 * list position onto chapterList and stores the chapter in the fragment's selectedChapter. It then
 * opens the chapter, starts an order, or sends the user to log in with request code 103.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.LoginActivity;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final ChapterListFragment fragment;

	ChapterItemClickListener(final ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> mrlvUnused, final View lvvUnused, final int posUnused, final long idUnused) {
		if (fragment.ascending) {
			fragment.selectedChapter = fragment.chapterList.get(posUnused);
		} else {
			// In reverse order the tapped row counts from the end: with 10 chapters, position 0
			// selects index 9.
			int size = fragment.chapterList.size();
			fragment.selectedChapter = fragment.chapterList.get(size - posUnused
					- 1);
		}
		if (fragment.selectedChapter.read_type == 1
				|| fragment.selectedChapter.is_buy > 0) {
			fragment.openChapter(fragment.selectedChapter);
		} else if (fragment.selectedChapter.read_type == 3
				&& LoginState.isLogin) {
			fragment.progressDialog = (new OrderDialog(
					fragment.getActivity(), fragment.handler,
					fragment.chapterList, fragment.opusName,
					fragment.opusId)).getProgressDialog();
		} else if (fragment.selectedChapter.read_type == 3
				&& !LoginState.isLogin) {
			Intent intent = new Intent(fragment.getActivity(),
					LoginActivity.class);
			((ComicDetailActivity) fragment.getActivity())
					.startActivityForResult(intent, 103);
		}
	}
}

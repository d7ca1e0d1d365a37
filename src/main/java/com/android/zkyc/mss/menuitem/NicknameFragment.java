/*
 * Inflates the change-nickname layout, keeps the nickname input field, and registers this fragment
 * as the click listener of the confirm button.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.minolio.maqi.R;

/**
 * 修改昵称
 */
public class NicknameFragment extends Fragment implements View.OnClickListener {

	private EditText nicknameInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with a null parent, so the container's layout params are not
		// applied to the root.
		View root = inflater.inflate(R.layout.change_nickname_fragment, null);
		nicknameInput = (EditText) root.findViewById(R.id.ed_input_nickname);
		root.findViewById(R.id.btn_sure_change).setOnClickListener(this);
		return root;
	}
	@Override
	public void onClick(View view) {
		
	}
}

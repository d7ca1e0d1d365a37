/*
 * Change-password screen. Its title resource id comes from the "title" argument. Confirm reads the
 * three fields, trimmed, and rejects an empty field or a mismatched confirmation. Otherwise it
 * sends the user id, token, and both passwords run through FileNameEncoder.encode on a
 * SimpleResultThread. The result codes come back to ChangePasswordHandler, which shows toasts. The
 * finish button closes the host MenuItemDetailActivity.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.SimpleResultThread;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private int titleResId;
	/**
	 * Created with the fragment. It receives SimpleResultThread's reply codes and keeps this
	 * fragment so it can reach the activity for toasts.
	 */
	Handler handler = new ChangePasswordHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = getArguments();
		if (b != null) {
			// Read before super.onCreate. The value stays 0 when there are no arguments or the key
			// is absent.
			titleResId = b.getInt("title", 0);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.change_password_fragment, null);
		oldPasswordInput = (EditText) root.findViewById(R.id.edit_old_password);
		newPasswordInput = (EditText) root.findViewById(R.id.edit_new_password);
		confirmPasswordInput = (EditText) root.findViewById(R.id.edit_new_password2);
		
		root.findViewById(R.id.btn_sure_change).setOnClickListener(this);
		// This button's id comes from a different R class than the other views in this layout.
		root.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(this);
		TextView title = (TextView) root.findViewById(R.id.tv_activity_title);
		// The setText(int) overload treats titleResId as a string resource id, not as text.
		title.setText(titleResId);
		return root;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_sure_change) {
			String oldPassword = oldPasswordInput.getText().toString().trim();
			String newPassword = newPasswordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString().trim();
			// The fields are trimmed first, so a new "abc" and a confirm "abc " count as equal. A
			// new "abc" with a confirm "abd" is rejected here and no request is sent.
			if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || 
					TextUtils.isEmpty(confirmPassword) || 
					!newPassword.equals(confirmPassword)) {
				T.showShort(getActivity(), "输入有误，无法修改");
			} else {
				// The reply goes to handler, and each outcome is shown as a toast there.
				SimpleResultThread t2 = new SimpleResultThread(handler);
				t2.addParam("user_id", LoginState.userid);
				t2.addParam("token", LoginState.token);
				// Both the old and new passwords are sent in their FileNameEncoder.encode form,
				// never as typed.
				t2.addParam("old_password", FileNameEncoder.encode(oldPassword));
				t2.addParam("password", FileNameEncoder.encode(newPassword));
				t2.start();
			}
		} if (view.getId() == com.minolio.mss.R.id.btn_finish) {
			((MenuItemDetailActivity)getActivity()).finish();
		}
	}

}

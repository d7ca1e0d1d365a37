package net.sourceforge.simcpux;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the WeChat SDK sample helper net.sourceforge.simcpux.ToastUtil: a short toast.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

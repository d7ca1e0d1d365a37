package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for AndroidTagView's co.lujun.androidtagview.TagView: one tag, a rounded TextView that
 * reports a tap or a long press with its position and text.
 */
public class TagView extends TextView {

	/**
	 * a is a tap on a tag, b a long press.
	 */
	public interface OnTagClickListener {
		void a(int position, String text);

		void b(int position, String text);
	}

	public TagView(Context context, final int position, final String text, final OnTagClickListener listener) {
		super(context);
		setText(text);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setTextColor(Color.rgb(0x46, 0x46, 0x46));
		float density = getResources().getDisplayMetrics().density;
		int padH = (int) (10 * density);
		int padV = (int) (5 * density);
		setPadding(padH, padV, padH, padV);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.rgb(0xf2, 0xf2, 0xf2));
		background.setStroke((int) Math.max(1, density), Color.rgb(0xcc, 0xcc, 0xcc));
		background.setCornerRadius(12 * density);
		setBackground(background);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.a(position, text);
				}
			}
		});
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.b(position, text);
				}
				return true;
			}
		});
	}
}

package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for AndroidTagView's co.lujun.androidtagview.TagContainerLayout: lays its tags out left
 * to right, wrapping to a new row when a row is full, and hands taps to the OnTagClickListener.
 */
public class TagContainerLayout extends ViewGroup {

	private TagView.OnTagClickListener listener;
	private final int gap;

	public TagContainerLayout(Context context) {
		this(context, null);
	}

	public TagContainerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// This stub ignores attrs and defStyleAttr, unlike the library's TagContainerLayout, which
		// reads its spacing, colour and gravity settings from them; here one fixed 8 dp gap
		// separates tags both across a row and between rows.
		gap = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(TagView.OnTagClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the tags shown with these, in order.
	 */
	public void setTags(List<String> tags) {
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			addView(new TagView(getContext(), i, tags.get(i), listener),
					new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + gap;
				x = 0;
				rowHeight = 0;
			}
			x += w + gap;
			width = Math.max(width, x - gap);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		width += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + gap;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}

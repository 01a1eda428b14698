package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement for the sliding-menu library, with only the members the app calls. The menu
 * is laid over the activity's content from the left edge, leaving the behind offset of the
 * content uncovered and dimmed by the fade degree. A tap on that uncovered part closes it.
 */
public class SlidingMenu extends FrameLayout {

	private int behindOffset;
	private View menu;

	public SlidingMenu(Activity activity) {
		super(activity);
		setVisibility(GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
	}

	/**
	 * Only the left menu exists here.
	 */
	public void setMode(int mode) {
	}

	/**
	 * The menu opens and closes through toggle() and showContent() only; there is no swipe to open
	 * it.
	 */
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		setBackgroundColor(((int) (degree * 255)) << 24);
	}

	/**
	 * Attaches the menu to the activity's window, above its content view.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates the menu layout into the window, so the activity's findViewById finds its views.
	 */
	public void setMenu(int layoutResId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		menu.setClickable(true);
		addView(menu);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (menu != null) {
			int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
			menu.getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Toggles the menu: opens it when closed, closes it when open.
	 */
	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	/**
	 * Closes the menu and shows the content.
	 */
	public void showContent() {
		setVisibility(GONE);
	}
}

/*
 * A ViewPager adapter that builds one centred white TextView per entry of PAGES when a page is
 * needed, and removes it when the pager lets it go. The view itself serves as the page key, which
 * isViewFromObject checks by identity.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pages of the intro shown after the first sign-in.
 */
public class CustomAdapter extends PagerAdapter {

	private static final String[] PAGES = { "Pick a list and a workout, and your music starts with the timer.",
			"Pause the music and the workout pauses too.", "Finish to see your distance and calories in the history." };

	private final Context context;

	public CustomAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView page = new TextView(context);
		// The pager asks only for positions from 0 to getCount()-1, so the index stays inside
		// PAGES.
		page.setText(PAGES[position]);
		page.setTextColor(Color.WHITE);
		page.setGravity(Gravity.CENTER);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the TextView returned by instantiateItem, so the cast holds.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}

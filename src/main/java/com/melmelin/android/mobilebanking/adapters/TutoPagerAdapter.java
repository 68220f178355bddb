/*
 * Builds the tutorial pager's pages in code: each page is a vertical stack of the page's image,
 * its title and its text. The page view serves as its own key, so isViewFromObject compares by
 * identity and destroyItem removes the view that instantiateItem added. Nothing is cached, so a
 * page that comes back into range is built again from the list.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.melmelin.android.mobilebanking.activities.cb_paiement.AWalletCreationTuto.TutoPage;

import java.util.List;

/**
 * The pages of the mobile wallet tutorial: each page's image, title and text.
 */
public class TutoPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<TutoPage> pages;

	public TutoPagerAdapter(Context context, List<TutoPage> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TutoPage tutoPage = pages.get(position);
		LinearLayout page = new LinearLayout(context);
		// Vertical, so the image sits above the title and the text, which stack in the order they
		// are added.
		page.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		image.setImageDrawable(tutoPage.getImage());
		page.addView(image);
		TextView title = new TextView(context);
		title.setText(tutoPage.getTitle());
		page.addView(title);
		TextView text = new TextView(context);
		text.setText(tutoPage.getText());
		page.addView(text);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

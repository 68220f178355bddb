package com.melmelin.android.mobilebanking.didacticiel;

import android.content.Context;

import com.melmelin.android.mobilebanking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tutorial: the layouts named key_1, key_2, ... in order, up to the first missing
 * number. The app's own tutorial is "didacticiel_page".
 */
public class DidacticielPageLoader {

	public static List<Integer> load(Context context) {
		return load("didacticiel_page");
	}

	public static List<Integer> load(String key) {
		List<Integer> pages = new ArrayList<Integer>();
		for (int i = 1; ; i++) {
			try {
				pages.add(R.layout.class.getField(key + "_" + i).getInt(null));
			} catch (NoSuchFieldException | IllegalAccessException e) {
				return pages;
			}
		}
	}
}

package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of a TabHost tab whose page is shown elsewhere (in a ViewPager): an empty, zero-size view.
 */
public class TabFactory implements TabHost.TabContentFactory {

    private final Context context;

    public TabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}

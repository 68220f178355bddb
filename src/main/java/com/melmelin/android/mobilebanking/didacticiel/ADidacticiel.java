/*
 * Activity that shows a swipeable series of tutorial pages with a circular page indicator and an
 * exit button. onCreate picks the page list and the exit label from the launching intent, wires
 * the views, sets the initial visibility from the page count, and only then attaches the adapter.
 * After that, page changes drive the indicator and reveal the exit button on the last page.
 * Tapping that button ends the activity.
 */
package com.melmelin.android.mobilebanking.didacticiel;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import com.solsafen.bkdroid.adapters.ItemPagerAdapter;
import com.solsafen.bkdroid.views.PageControl;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.util.List;

public class ADidacticiel extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private ViewPager viewPager ;

    private Button exitButton ;

    private PageControl pageControl ;
    private PagerAdapter adapter ;
    private List<Integer> pages ;
    private String exitButtonText ;

    /**
     * The same size is used for the active and the inactive dots, so all indicator dots look
     * alike.
     */
    private final float indicatorSize = 18 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.didacticiel_tab);

        Bundle bundle = getIntent().getExtras();
        // With no "KDidacticiel" extra, the default page set is loaded through this context and
        // the button gets the localized label. Otherwise the pages are loaded by that string and
        // the label is left empty.
        if(bundle == null || bundle.getString("KDidacticiel")==null) {
            pages = DidacticielPageLoader.load(this) ;
            exitButtonText = getString(R.string.didacticiel_button_quit_empty_sting);
        }else{
            pages = DidacticielPageLoader.load(bundle.getString("KDidacticiel")) ;
            exitButtonText = "" ;
        }

        // Tracking
        AnalyticsTracker.track("Affichage_Didacticiel", getApplicationContext());

        // initViewPager must run after exitButtonText is set, because it copies that text onto the
        // button. Both init calls must come before the visibility code below, which uses the views
        // they look up.
        initViewPager();
        initPageControl();

        // A single page can't be swiped, so its exit button is shown at once and the indicator is
        // hidden. With more pages, the button waits for the last page.
        if(pages.size() == 1) {
            exitButton.setVisibility(View.VISIBLE) ;
            pageControl.setVisibility(View.GONE) ;
        }else{
            exitButton.setVisibility(View.GONE) ;
            pageControl.setVisibility(View.VISIBLE) ;
        }
        pageControl.setNumPageIndicator(pages.size());

        adapter = new ItemPagerAdapter<Integer>(this, R.layout.didacticiel_item, DidacticielItemView.class, pages);
        viewPager.setAdapter(adapter);
    }

    private void initPageControl(){
        pageControl = (PageControl) findViewById(R.id.didacticiel_pageControl);
        pageControl.setPageControlType(PageControl.PageControlType.CIRCLE);
        pageControl.setColors(getResources().getColor(R.color.rouge), getResources()
                .getColor(R.color.gray_color_didacticiel_page_control));
        pageControl.setIndicatorEnableSize(indicatorSize);
        pageControl.setIndicatorDisableSize(indicatorSize);
        pageControl.setAutoHideIfOnlyOne(false);
        pageControl.setCurrentPage(0);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.didacticiel_viewPager);
        viewPager.setOnPageChangeListener(this);
        exitButton = (Button) findViewById(R.id.didacticiel_exit_button);
        exitButton.setOnClickListener(this);
        exitButton.setText(exitButtonText);
    }

    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onPageSelected(int position) {
        pageControl.setCurrentPage(position);
        // The last index is size minus one. With 4 pages, only position 3 shows the exit button.
        if (position == pages.size() - 1) {
            exitButton.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}

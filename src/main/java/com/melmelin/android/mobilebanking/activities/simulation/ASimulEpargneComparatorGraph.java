/*
 * Shows a savings chart image whose cache key comes from the "KSimulEpargneComparatorGraph" intent
 * extra. On creation the key is looked up in the BitmapStorageManager cache. On a hit the image is
 * shown at once. On a miss a GenerateChart task fetches it with LaunchEventsUtils.fetchBitmap,
 * caches it under the same key and then shows it. The options menu switches between connect and
 * disconnect depending on whether a user is connected, and also opens the dashboard or closes this
 * screen.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.utils.BitmapStorageManager;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class ASimulEpargneComparatorGraph extends AbstractSimpleActivity {

    private ImageView chartView;
    /**
     * Serves both as the cache key and as the fetch argument. It stays null when the launching
     * intent carries no extra.
     */
    private String chartKey;
    /**
     * Written on the background thread by doInBackground and read on the UI thread in
     * onPostExecute.
     */
    private Bitmap chartBitmap;

    @Override
    public int getLayoutResId() {
        return R.layout.simul_epargne_comparator_graph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView title = findViewById(R.id.titlebar);
        title.setText(getString(R.string.simul_epargne_graphique));
        chartView = (ImageView) findViewById(R.id.graph);

        Intent i = getIntent();

        if (i.getStringExtra("KSimulEpargneComparatorGraph") != null) {
            chartKey = i.getStringExtra("KSimulEpargneComparatorGraph");

        }

        chartBitmap =
                BitmapStorageManager.getInstance(ASimulEpargneComparatorGraph.this).getBitmap(chartKey);


        // Only a cache miss starts the background fetch; a hit skips the task entirely.
        if (chartBitmap == null) {
            GenerateChart dlTask = new GenerateChart();
            dlTask.execute();
        } else {
            chartView.setImageBitmap(chartBitmap);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.simul_epargne_comparator_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_home_deconnect) {
            // With no connected user this item acts as "connect" and opens the login screen;
            // otherwise it only hides the keyboard and closes the menu.
            if (Singleton.getInstance().getAuthent().getConnectedUser() == null) {
                Intent i = new Intent(this, AAuthent.class);
                startActivity(i);
            } else {

                hideKeyboardAndCloseMenu();

            }

        } else if (item.getItemId() == R.id.menu_home_infos) {

            Intent i = new Intent(ASimulEpargneComparatorGraph.this, ADashBoard.class);
            // CLEAR_TOP reuses a dashboard already in the task and finishes every activity above
            // it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if(item.getItemId() == R.id.menu_simul_list){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (Singleton.getInstance().getAuthent().getConnectedUser() == null) {
            // Menu items are addressed by position, so the inflated menu must hold at least four
            // items. The title at position 3 follows the login state, while its icon is the same
            // in both branches.
            menu.getItem(3).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(3).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));

        } else {
            menu.getItem(3).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(3).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));

        }
        // Applied on every preparation whatever the login state: position 0 is shown and position
        // 1 hidden.
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    private class GenerateChart extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, so the fetch cannot block the screen; the result goes
            // through the shared field.
            chartBitmap = LaunchEventsUtils.fetchBitmap(chartKey);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // CACHE SYSTEM
            BitmapStorageManager.BitmapObject bo = new BitmapStorageManager.BitmapObject();
            // Stored under the same key that onCreate looks up, so reopening this chart skips the
            // fetch.
            bo.bitmap = chartBitmap;
            bo.key = chartKey;
            BitmapStorageManager.getInstance(ASimulEpargneComparatorGraph.this).addBitmapObject(bo);

            chartView.setImageBitmap(chartBitmap);

            super.onPostExecute(aVoid);
        }
    }
}

/*
 * Shows the result of a savings comparison passed in as a serializable SimulEpargneComparator.
 * onCreate fills the summary fields, then fillComparatorViews reveals one row per recognised
 * savings product and accumulates chart series, legend labels and colours in StringBuilder fields.
 * buildChartUrl then joins these with axis data into a Google Chart API line-chart URL, and starts
 * a GenerateChart fetch when that URL is not yet cached. The menu item and the graph button both
 * open ASimulEpargneComparatorGraph with the URL, or, while the fetch is running, set
 * openGraphWhenDone so that onPostExecute opens it instead.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneComparator;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneObject;
import com.melmelin.android.mobilebanking.commons.utils.BitmapStorageManager;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class ASimulEpargneComparatorResult extends AbstractSimpleActivity implements View.OnClickListener{

	/* ************************************************************************************************************
	 ************************************************ ENTETE ******************************************************
	 ************************************************************************************************************ */

	/**
	 * The chart URL
	 */
	private String chartUrl;


	/**
	 * Holds the series text for each recognised product: its list index, "|", the starting amount,
	 * the yearly capitals separated by commas, then "|". For example, index 0 with three values
	 * gives "0|a,b,c|".
	 */
	private StringBuilder dataValues;
	private StringBuilder seriesLabels;
	private StringBuilder seriesColors;
	/**
	 * The largest capitalATerme seen, truncated to int. It sets the top of both the data scale and
	 * the y-axis range.
	 */
	private int maxValue = 0;
	/**
	 * Begins with "?" and therefore opens the query string. buildChartUrl appends the year labels
	 * to it.
	 */
	private StringBuilder xAxisLabels =	new StringBuilder("?chxl=0:");
	private StringBuilder yAxisPositions = new StringBuilder("&chxp=");

	private SimulEpargneComparator comparator;
	private Bitmap chartBitmap;
	/**
	 * Created in onCreate before anything reads its status; it is executed only on a cache miss
	 * and otherwise stays PENDING.
	 */
	private GenerateChart chartTask;
	/**
	 * Set when the graph is requested while the fetch is running; GenerateChart.onPostExecute then
	 * opens the graph and clears it.
	 */
	private boolean openGraphWhenDone = false;

	/* ************************************************************************************************************
	 ************************************************* BUILD COMPARATOR VIEW *******************************************
	 ************************************************************************************************************ */
	/**
	 * Fill the view with {@link SimulEpargneComparator}
	 */
	private void fillComparatorViews(){

		dataValues = new StringBuilder();
		seriesLabels = new StringBuilder();
		seriesColors = new StringBuilder();
		// Advances for every list entry, unrecognised ones included, so each series keeps its
		// position in the list as its x value.
		int rotatingAxis = 0;
		for(SimulEpargneObject simulEpargneObject : comparator.getListEpargne()){
			// Records the length before this entry so that an unrecognised product's "index|"
			// prefix can be rolled back.
			int entryStart = dataValues.length();
			dataValues.append(rotatingAxis + "|");
			if(simulEpargneObject.getCapitalATerme() > maxValue){
				// The cast drops the fraction, so a capital of 10450.75 yields 10450.
				maxValue = (int) simulEpargneObject.getCapitalATerme();
			}

			// Products are matched by title, ignoring case, against string resources. Each branch
			// adds a legend label and a colour, reveals that product's row and fills its rate,
			// interest and capital fields.
			if(simulEpargneObject.getTitreEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_livret_a))){
				// Every label is preceded by "|". The leading "|" is removed after the loop.
				seriesLabels.append("|");
				seriesLabels.append(simulEpargneObject.getTitreEpargne());
				// Colours end in a comma and labels start with "|", and both are added in the same
				// order as the series, so the n-th colour and label go with the n-th series.
				seriesColors.append("3072F3,");
				findViewById(R.id.comparator_layout_livretA).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.comparator_livretA)).setText(String.format("%1$s (taux : %2$s%%)", simulEpargneObject.getTitreEpargne(), simulEpargneObject.getTauxEpargne()));
				((TextView)findViewById(R.id.comparator_livretA_interet)).setText(String.format("%1$s €", simulEpargneObject.getInteretTotalEpargne()));
				((TextView)findViewById(R.id.comparator_livretA_capital_terme)).setText(String.format("%1$s €", simulEpargneObject.getCapitalATerme()));
				appendEntryValues(simulEpargneObject);
			}else if(simulEpargneObject.getTitreEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel))){
				seriesLabels.append("|");
				seriesLabels.append(simulEpargneObject.getTitreEpargne());
				seriesColors.append("FF0000,");
				findViewById(R.id.comparator_layout_cel).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.comparator_cel)).setText(String.format("%1$s (taux : %2$s%%)", simulEpargneObject.getTitreEpargne(), simulEpargneObject.getTauxEpargne()));
				((TextView)findViewById(R.id.comparator_cel_interet)).setText(String.format("%1$s €", simulEpargneObject.getInteretTotalEpargne()));
				((TextView)findViewById(R.id.comparator_cel_capital_terme)).setText(String.format("%1$s €", simulEpargneObject.getCapitalATerme()));
				appendEntryValues(simulEpargneObject);
			}else if(simulEpargneObject.getTitreEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel))){
				seriesLabels.append("|");
				seriesLabels.append(simulEpargneObject.getTitreEpargne());
				seriesColors.append("00CC00,");
				findViewById(R.id.comparator_layout_pel).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.comparator_pel)).setText(String.format("%1$s (taux : %2$s%%)", simulEpargneObject.getTitreEpargne(), simulEpargneObject.getTauxEpargne()));
				((TextView)findViewById(R.id.comparator_pel_interet)).setText(String.format("%1$s €", simulEpargneObject.getInteretTotalEpargne()));
				((TextView)findViewById(R.id.comparator_pel_capital_terme)).setText(String.format("%1$s €", simulEpargneObject.getCapitalATerme()));
				appendEntryValues(simulEpargneObject);
			}else if(simulEpargneObject.getTitreEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_ldd))){
				seriesLabels.append("|");
				seriesLabels.append(simulEpargneObject.getTitreEpargne());
				seriesColors.append("FFFF00,");
				findViewById(R.id.comparator_layout_livretLdd).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.comparator_livretLdd)).setText(String.format("%1$s (taux : %2$s%%)", simulEpargneObject.getTitreEpargne(), simulEpargneObject.getTauxEpargne()));
				((TextView)findViewById(R.id.comparator_livretLdd_interet)).setText(String.format("%1$s €", String.valueOf(simulEpargneObject.getInteretTotalEpargne())));
				((TextView)findViewById(R.id.comparator_livretLdd_capital_terme)).setText(String.format("%1$s €", simulEpargneObject.getCapitalATerme()));
				appendEntryValues(simulEpargneObject);
			}else if(simulEpargneObject.getTitreEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_lep))){
				seriesLabels.append("|");
				seriesLabels.append(simulEpargneObject.getTitreEpargne());
				seriesColors.append("800080,");
				findViewById(R.id.comparator_layout_livretLep).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.comparator_livretLep)).setText(String.format("%1$s (taux : %2$s%%)", simulEpargneObject.getTitreEpargne(), simulEpargneObject.getTauxEpargne()));
				((TextView)findViewById(R.id.comparator_livretLep_interet)).setText(String.format("%1$s €", simulEpargneObject.getInteretTotalEpargne()));
				((TextView)findViewById(R.id.comparator_livretLep_capital_terme)).setText(String.format("%1$s €", simulEpargneObject.getCapitalATerme()));
				appendEntryValues(simulEpargneObject);
			}else{
				// Removes this entry's prefix, so dataValues holds series only for the products
				// that are displayed.
				dataValues.setLength(entryStart);
			}
			rotatingAxis ++;
		}

		// These three deletions strip the trailing "|", the trailing "," and the leading "|". They
		// need at least one recognised product: with none the builders are empty and deleteCharAt
		// throws StringIndexOutOfBoundsException.
		dataValues.deleteCharAt(dataValues.length()-1);
		seriesColors.deleteCharAt(seriesColors.length()-1);
		seriesLabels.deleteCharAt(0);

		buildChartUrl();

	}

	/**
	 * Building the graph
	 */
	private void buildChartUrl(){
		String resolution = "";
		// Falls back to a scale of 15000 when no product had a capital above 0.
		if(maxValue == 0){
			maxValue = Integer.parseInt("15000");
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// A density of 120 dpi gives 220x110 and 160 dpi gives 440x220; every other density gets
		// 680x360.
		switch (dm.densityDpi){
			case 120:
				resolution = "220x110";
				break;
			case 160:
				resolution = "440x220";
				break;
			default:
				resolution = "680x360";
				break;
		}
		// Adds duree + 1 entries for years 0 to duree. For duree 3, after the trailing separators
		// are removed, the labels are "0|1|2|3" and the positions are "0,1,2,3".
		for(int i = 0; i<comparator.getDuree()+1;i++){
			xAxisLabels.append(i).append("|");
			yAxisPositions.append(i).append(",");
		}
		xAxisLabels.deleteCharAt(xAxisLabels.length() - 1);
		yAxisPositions.deleteCharAt(yAxisPositions.length() - 1);


		// Google Chart API line-chart URL. The grid step is 100/duree percent, so duree 4 gives
		// 25.0 and one vertical line per year. The y axis runs from 0 to maxValue, like the
		// data scale.
		chartUrl =
				"http://chart.apis.google.com/chart" +
						xAxisLabels +
						yAxisPositions +
						"&chs=" + resolution +
						"&chxt=x,y" +
						"&cht=lxy" +
						"&chco=" + seriesColors +
						"&chds=0," + maxValue + "" +
						"&chd=t:" + dataValues +
						"&chdl=" + seriesLabels +
						"&chdlp=b&chdls=676767,16" +
						"&chma=10|15,15" +
						"&chtt=Comparateur&chg="
						+ (100.0/comparator.getDuree()) + ",-1" +
						"&chxr=0,0," + (comparator.getDuree()) + "|1," +
						"0," + maxValue + "" +
						"&chxs=0,676767,15,0,lt,676767|1,676767,15,0,lt,676767";

		// The fetch runs only on a cache miss and uses the task created in onCreate. On a hit the
		// task stays PENDING, so a later graph request opens immediately.
		if(BitmapStorageManager.getInstance(ASimulEpargneComparatorResult.this).getBitmap(chartUrl) == null){
			if (chartTask == null) {
				chartTask = new GenerateChart();
			}
			chartTask.execute();
		}
		Log.d("generateChartUrl",chartUrl);
	}

	/**
	 * Open the graph in new Activity
	 */
	private void openGraph(){
		// Any status other than RUNNING, whether PENDING on a cache hit or FINISHED, opens the
		// graph screen at once, which then reads the cache or fetches the image itself.
		if (!chartTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			Intent i = new Intent(this, ASimulEpargneComparatorGraph.class);
			i.putExtra("KSimulEpargneComparatorGraph", chartUrl);
			startActivity(i);
		}else{
			openGraphWhenDone = true;
			// The loader stays up until onPostExecute calls hideProgress and opens the graph.
			showLoader();
		}
	}

	/* ************************************************************************************************************
	 ************************************************* ANDROID *************************************************
	 ************************************************************************************************************ */
	@Override
	public int getLayoutResId() {
		return R.layout.simul_epargne_comparator_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView title = ((TextView)findViewById(R.id.titlebar));
		title.setText(getString(R.string.simul_epargne_comparator));

		TextView placementInitialTextView = ((TextView)findViewById(R.id.textview_placement_init));
		TextView dureeTextView = ((TextView)findViewById(R.id.textview_duree));
		TextView versementMensuelTextView = ((TextView)findViewById(R.id.textview_versement_mensuel));

		Intent i = getIntent();
		// Without the extra, comparator and chartTask stay null and no view is filled.
		if (i.getSerializableExtra("KSimulEpargneComparatorResult")!=null) {
			comparator = (SimulEpargneComparator)i.getSerializableExtra("KSimulEpargneComparatorResult");
			placementInitialTextView.setText(String.format("%s €", String.valueOf(comparator.getPlacementInitial())));
			dureeTextView.setText(String.format("%1$s %2$s", String.valueOf(comparator.getDuree()), getString(R.string.simul_epargne_compator_year)));
			// The monthly payment is rounded to whole units with Math.round, so 150.6 shows as
			// "151 €".
			versementMensuelTextView.setText(String.format("%s €", String.valueOf(Math.round(comparator.getVersementMensuel()))));
			// Must be created before fillComparatorViews, because buildChartUrl may execute it and
			// the graph requests read its status.
			chartTask = new GenerateChart();
			fillComparatorViews();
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
			if (Singleton.getInstance().getAuthent().getConnectedUser() == null) {
				Intent i = new Intent(this, AAuthent.class);
				startActivity(i);
			} else {

				hideKeyboardAndCloseMenu();
			}

		}else if(item.getItemId() == R.id.menu_home_infos){

			Intent i = new Intent(ASimulEpargneComparatorResult.this, ADashBoard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}else if(item.getItemId() == R.id.menu_simul_graph){
			openGraph();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Same connect or disconnect switch as on the graph screen, addressed by position 3, but
		// with no visibility changes.
		if (Singleton.getInstance().getAuthent().getConnectedUser() == null) {
			menu.getItem(3).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(3).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));

		} else {
			menu.getItem(3).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(3).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));

		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// When the authent value from the base activity is null, opens the dashboard through
		// DialogUtils and finishes this screen, before super.onResume runs.
		if (authent == null) {
			DialogUtils.openDashboardAfterLogout(this);
			finish();
		}
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.simul_button_graph:
				// Same rule as openGraph: open now unless the fetch is running, otherwise defer
				// and show the loader.
				if (!chartTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
					Intent i = new Intent(this, ASimulEpargneComparatorGraph.class);
					i.putExtra("KSimulEpargneComparatorGraph", chartUrl);
					startActivity(i);
				}else{
					openGraphWhenDone = true;
					showLoader();
				}
				break;
			default:
				break;
		}

	}

	private class GenerateChart extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; the bitmap is handed to onPostExecute through the shared
			// field.
			chartBitmap = LaunchEventsUtils.fetchBitmap(chartUrl);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// CACHE SYSTEM
			BitmapStorageManager.BitmapObject bo = new BitmapStorageManager.BitmapObject();
			bo.bitmap = chartBitmap;
			// Keyed by the full URL, so a later result with identical inputs, and therefore the
			// same URL, finds the image cached.
			bo.key = chartUrl;
			BitmapStorageManager.getInstance(ASimulEpargneComparatorResult.this).addBitmapObject(bo);

			// Completes a deferred request: hides the loader started by openGraph or onClick and
			// launches the graph. Clearing the flag stops a later completion from launching it
			// again.
			if(openGraphWhenDone){
				hideProgress();
				Intent intent = new Intent(ASimulEpargneComparatorResult.this, ASimulEpargneComparatorGraph.class);
				intent.putExtra("KSimulEpargneComparatorGraph", chartUrl);
				startActivity(intent);
				openGraphWhenDone = false;
			}

			super.onPostExecute(aVoid);
		}
	}


	/**
	 * Appends one y series: the comparator's starting amount followed by each yearly capital. With
	 * progress values c1 and c2 it adds "start,c1,c2|".
	 */
	private void appendEntryValues(SimulEpargneObject simulEpargneObject){
		this.dataValues.append(comparator.getPlacementInitial());
		this.dataValues.append(",");
		for(float capitalPerYear : simulEpargneObject.getProgressListCapital()){
			this.dataValues.append(capitalPerYear);
			this.dataValues.append(",");
		}
		// Replaces the final comma with "|", which separates this series from the next entry's x
		// index.
		this.dataValues.deleteCharAt(this.dataValues.length()-1);
		this.dataValues.append("|");
	}
}

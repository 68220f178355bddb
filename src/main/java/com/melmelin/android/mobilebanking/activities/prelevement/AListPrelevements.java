/*
 * Shows the direct debits of one account category received from AListComptesPrelevements. onCreate
 * reads the category from the intent extras, and populateList writes a three-line header and
 * flattens the category's four lists into the orders list that feeds the adapter. In that list
 * each section is led by a marker entry. A tap on a row with a positive amount opens
 * APrelevementDetails with that order, and the menu behaves as on the account list screen.
 */
package com.melmelin.android.mobilebanking.activities.prelevement;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.adapters.ListPrelevementByCptAdapter;
import com.melmelin.android.mobilebanking.commons.entities.OrdrePrelevement;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsListCategories;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

/**
 * Classe pour l'affichage des prélèvements par compte
 *
 */
public class AListPrelevements extends AbstractListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Category passed under "KListPrelevements"; it stays null when the intent has no extras.
     */
    private PrelevementsListCategories category;
    /**
     * Flattened rows shown by the list; onItemClick indexes into it directly by position.
     */
    private ArrayList<OrdrePrelevement> orders;

    private void populateList(){
        String line1 = category.getLibelleTypeProduit();
        String line2 = category.getNumeroCompteReduit();
        String line3 = category.getIntituleProduit();
        TextView headerComptes = (TextView)findViewById(R.id.prelevements_detail_header);
        // %n is the platform line separator, so values "Compte", "1234" and "Courant" give three
        // lines: "Compte", "N°1234" and "Courant".
        headerComptes.setText(String.format("%1$s%nN°%2$s%n%3$s", line1, line2, line3));

        this.orders = new ArrayList<>();

        //HEADER des infos
        OrdrePrelevement header1 = new OrdrePrelevement();
        // Marker entries are plain OrdrePrelevement objects whose creditor label holds a fixed
        // string instead of a name; each header object is built whether or not it ends up in the
        // list.
        header1.setLibCreancier("HEADERLISTPRELEVATT");

        // Each section follows the same rule: a null or empty list adds a single "...VIDE" marker,
        // otherwise the header marker is followed by every order. With two pending orders and the
        // other lists empty, orders holds six entries: HEADERLISTPRELEVATT, the two orders, then
        // the REJCLI, REJ and EXEC empty markers.
        if (category.getListPrelevAtt() != null && !(category.getListPrelevAtt().isEmpty()) ) {
            this.orders.add(header1);
            this.orders.addAll(category.getListPrelevAtt());
        }else{ // liste vide
            OrdrePrelevement emptyHeader1 = new OrdrePrelevement();
            emptyHeader1.setLibCreancier("HEADERLISTPRELEVATTVIDE");
            this.orders.add(emptyHeader1);
        }

        //HEADER des infos
        OrdrePrelevement header2 = new OrdrePrelevement();
        header2.setLibCreancier("HEADERLISTPRELEVREJCLI");
        if (category.getListPrelevCli() != null && !(category.getListPrelevCli().isEmpty())) {
            this.orders.add(header2);
            this.orders.addAll(category.getListPrelevCli());
        }else{
            OrdrePrelevement emptyHeader2 = new OrdrePrelevement();
            emptyHeader2.setLibCreancier("HEADERLISTPRELEVREJCLIVIDE");
            this.orders.add(emptyHeader2);
        }

        //HEADER des infos
        OrdrePrelevement header3 = new OrdrePrelevement();
        header3.setLibCreancier("HEADERLISTPRELEVREJ");
        if ((category.getListPrelevRej() != null) && !(category.getListPrelevRej().isEmpty())) {
            this.orders.add(header3);
            this.orders.addAll(category.getListPrelevRej());
        }else{
            OrdrePrelevement emptyHeader3 = new OrdrePrelevement();
            emptyHeader3.setLibCreancier("HEADERLISTPRELEVREJVIDE");
            this.orders.add(emptyHeader3);
        }

        //HEADER des infos
        OrdrePrelevement header4 = new OrdrePrelevement();
        // Sections are appended in a fixed order (ATT, REJCLI, REJ, EXEC), so this executed
        // section always ends the list with either its orders or its empty marker.
        header4.setLibCreancier("HEADERLISTPRELEVEXEC");
        if (category.getListPrelevExe() != null && !(category.getListPrelevExe().isEmpty())){
            this.orders.add(header4);
            this.orders.addAll(category.getListPrelevExe());
        }
        else{
            OrdrePrelevement emptyHeader4 = new OrdrePrelevement();
            emptyHeader4.setLibCreancier("HEADERLISTPRELEVEXECVIDE");
            this.orders.add(emptyHeader4);
        }


        // The adapter is created only after orders is complete and is given this same list.
        ListPrelevementByCptAdapter theme = new ListPrelevementByCptAdapter(this, this.orders);
        ListView listView = getMainListView();
        listView.setOnItemClickListener(this);
        listView.setFocusable(true);
        listView.setAdapter(theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tag.tracker.trackEvent("Affichage_Synthèse_Prelevements", getApplicationContext());
        context = this;

        if (Constants.enabledCopy) {
            // The view is tagged for A4S only when Constants.enabledCopy is set.
            A4S.get(context).setView("Prelevements");
        }

        final TextView titre = (TextView) findViewById(R.id.titlebar);
        titre.setText(R.string.prelevement_titre_header);
        final Bundle extras = this.getIntent().getExtras();

        // Without extras nothing is populated and only the title shows.
        if (extras != null) {
            category = (PrelevementsListCategories)extras.getSerializable("KListPrelevements");
            this.populateList();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.prelevements_infos;
    }

    @Override
    public void onClick(View v) {}

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(0, 0, 0, this.getString(R.string.menu_button_home));
        menu.add(0, 1, 0, this.getString(R.string.menu_button_connect));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only rows whose amount is above zero open the detail, so a marker row does nothing as
        // long as its amount is not positive.
        if(this.orders.get(position).getMtPrelev() > 0) {
            Intent intent = new Intent(this, APrelevementDetails.class);
            // The order goes in as a serializable extra under "KPrelevementDetails", the key
            // APrelevementDetails checks for.
            intent.putExtra("KPrelevementDetails", orders.get(position));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Item 1 logs out when a session exists and opens authentication otherwise; item 0 returns
        // to the dashboard with CLEAR_TOP.
        if(item.getItemId() == 1) {
            if(Singleton.getInstance().getAuthent().getSession() != null) {
                logout();
            } else {
                startActivity(new Intent(this, AAuthent.class));
            }
        } else if(item.getItemId() == 0){
            final Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Item positions match the add order in onCreateOptionsMenu; only the title of item 1
        // depends on the session.
        if(Singleton.getInstance().getAuthent().getSession() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));
        }
        menu.getItem(0).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_accueil));
        menu.getItem(0).setTitle(getString(R.string.menu_button_home));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The A4S in-app display lock is held between onStart and onStop when
        // Constants.enabledCopy is set.
        if(Constants.enabledCopy){
            A4S.get(context).setInAppDisplayLocked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(Constants.enabledCopy){
            A4S.get(context).setInAppDisplayLocked(false);
        }
    }
}

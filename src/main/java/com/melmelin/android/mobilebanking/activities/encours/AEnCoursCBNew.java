/*
 * Shows a customer's pending card charges as a sectioned list, with the summed total in the title
 * bar. onCreate reads the charge list and the account summary from the intent extras. In one pass
 * it adds every amount to the total and creates one NamesSection per distinct getInttlPortCart
 * value, using filterByDate to collect that holder's rows. The total is then shown and the
 * sectioned adapter is attached to the RecyclerView. Each row shows the card label, visible card
 * number, signed amount and debit date. Tapping a row opens AEnCoursDetailsNew with the session,
 * the summary and that row.
 */
package com.melmelin.android.mobilebanking.activities.encours;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionParameters;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter.StatelessSection;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AEnCoursCBNew extends AbstractSimpleActivity {

    /**
     * Receives the spanned total from showTotal. It keeps its layout text when the list is empty.
     */
    private TextView titleBar;
    /**
     * Full list from the KListEnCours extra. It stays null when that extra is absent, and then
     * neither the total nor any section is built.
     */
    private ArrayList<EnCoursCBItemEntete> items = null;
    /**
     * Read from KItemSynthese without a presence check, so it can be null. It is forwarded
     * unchanged to the details screen on each row tap.
     */
    private CompteInterneSynt compteSynthese = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = findViewById(R.id.titlebar);

        // context is an inherited field. NamesSection, the layout manager and the A4S calls in
        // onStart and onStop all read it, so it is set before any of them runs.
        context = this;
        SectionedRecyclerViewAdapter sectionAdapter  = new SectionedRecyclerViewAdapter();
        RecyclerView recyclerView  = findViewById(R.id.recyclerviewEncoursCB);

        // The bottom-reached callback is empty, so scrolling to the end of the list loads nothing
        // more.
        sectionAdapter.setOnBottomReachedListener(new SectionedRecyclerViewAdapter.OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {

            }
        });


        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        }

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("KListEnCours")) {
                // The list is cast without a check. Its presence is the only condition for
                // building the screen; the summary extra is read whether or not it exists.
                items =  (ArrayList<EnCoursCBItemEntete>) extras.getSerializable("KListEnCours");
                compteSynthese = (CompteInterneSynt) extras.getSerializable("KItemSynthese");

                // Holds the getInttlPortCart values that already have a section, so a holder's
                // later rows are skipped.
                List<String> Listdates = new ArrayList<String>();

                List<EnCoursCBItemEntete> listFromDates;

                // Every item adds its amount, including items with no card number that get no
                // section. getCodeSensEncr is ignored, so credits add too. For example, amounts
                // 12.5 and 30 give a total of 42.5.
                float total = 0f;
                for (EnCoursCBItemEntete item : items) {
                    total = total + (float)item.getMtEncrCartBanc();
                    // Only items with a card number open a section. The first such item of a holder
                    // adds a section of every item sharing its getInttlPortCart, so each holder gets
                    // one section.
                    if(item.getNumrCart() != null && !Listdates.contains(item.getInttlPortCart())){
                        Listdates.add(item.getInttlPortCart());
                        listFromDates = filterByDate(item.getInttlPortCart(), items);
                        if (!listFromDates.isEmpty()) {
                            sectionAdapter.addSection(new NamesSection(item.getInttlPortCart(), listFromDates));
                        }
                    }
                }
                // showTotal reads items, so it is only called inside this branch, where items has
                // been set.
                showTotal(total);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(sectionAdapter);
            }
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_aen_cours_cbnew;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When redArrowBack is set, any menu item, the home arrow included, closes the screen
        // instead of reaching the base handling.
        if (redArrowBack) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the screen is visible, A4S in-app display is locked when Constants.enabledCopy is
        // on. onStop releases the same lock, so the two calls must stay paired.
        if (Constants.enabledCopy) {
            A4S.get(context).setInAppDisplayLocked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Constants.enabledCopy) {
            A4S.get(context).setInAppDisplayLocked(false);
        }
    }

    /**
     * Builds the title from the fixed first part followed by the total in the negative-balance
     * colour. The total is always formatted with sense D and the currency of the first item, so a
     * list in mixed currencies shows only that first currency.
     */
    private void showTotal(float total){
        SpannableStringBuilder resultTitle = new SpannableStringBuilder();

        SpannableString SsEnCoursCBFirstPart = new SpannableString(getString(R.string.encours_title_new_first_part)+ " ");
        resultTitle.append(SsEnCoursCBFirstPart);

        if (!items.isEmpty()) {

            String mtEncrCartBanc_Libeble;
            mtEncrCartBanc_Libeble = getString(R.string.encours_title_new_second_part, Dialogue.formatAmountWithCurrency("D", total, true,items.get(0).getCodeDevise()));

            SpannableString SsMtEncrCartBancLibeble;
            SsMtEncrCartBancLibeble = new SpannableString(mtEncrCartBanc_Libeble);

            SsMtEncrCartBancLibeble.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_solde_negatif)), 0, SsMtEncrCartBancLibeble.length(), 0);
            resultTitle.append(SsMtEncrCartBancLibeble);

            titleBar.setText(resultTitle, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Despite its name, it keeps items whose getInttlPortCart equals the given holder, in list
     * order. Each call scans the whole list, so the work grows with holders times items.
     */
    private List<EnCoursCBItemEntete> filterByDate(String inttlPortCart, ArrayList<EnCoursCBItemEntete> enCoursItems) {

        List<EnCoursCBItemEntete> result = new ArrayList<>();
        for (EnCoursCBItemEntete item : enCoursItems) {
            if (item.getInttlPortCart().equals(inttlPortCart)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * One list section per holder. header is the holder name and items holds only that holder's
     * rows; inside this class it hides the activity's full list.
     */
    private class NamesSection extends StatelessSection {

        String header;
        List<EnCoursCBItemEntete> items;

        NamesSection(String header, List<EnCoursCBItemEntete> items) {

            super(buildSectionParameters());
            this.header = header;
            this.items = items;

        }

        @Override
        public int getItemCount() {
            return items.size();

        }


        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Dates print as day, full French month name and four-digit year, whatever the device
            // locale is.
            SimpleDateFormat formatDate = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);

            final String libelle_date;
            libelle_date = getResources().getString(R.string.encours_date_preleve) + " " + formatDate.format(items.get(position).getDateImputEncr());
            
            itemHolder.cardLabel.setText(items.get(position).getLiblCart());
            itemHolder.cardNumber.setText(items.get(position).getNumrCartVisible());
            // Each amount is formatted with its own row's sense code and currency, unlike the
            // title total.
            itemHolder.amount.setText(Dialogue.formatAmountWithCurrency(items.get(position).getCodeSensEncr(), items.get(position).getMtEncrCartBanc(), true,items.get(position).getCodeDevise()));
            itemHolder.date.setText(libelle_date);
            // Only debit rows get the negative colour. Other codes get back the layout's
            // original colour.
            if(items.get(position).getCodeSensEncr().equals("D")){
                itemHolder.amount.setTextColor(ContextCompat.getColor(context, R.color.color_solde_negatif));
            } else {
                // The reset is needed because RecyclerView reuses holders. A holder last bound to
                // a debit row would otherwise keep the red colour.
                itemHolder.amount.setTextColor(itemHolder.defaultAmountColors);
            }

            // position is captured as final, so the listener opens the row this holder was last
            // bound to. Each rebind replaces the listener.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openDetails(items, position);
                }

                private void openDetails(List<EnCoursCBItemEntete> items, int position) {

                    // The details screen starts on top of this one without finishing it, so back
                    // returns to the list.
                    Intent intent = new Intent(AEnCoursCBNew.this, AEnCoursDetailsNew.class);
                    intent.putExtra("KAuthent", authent);
                    intent.putExtra("KItemSynthese", compteSynthese);
                    intent.putExtra("KItemENCOURSCB", items.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.headerText.setText(header);
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView cardLabel, cardNumber, amount, date;
        /**
         * Read in the constructor, before any setTextColor call, so it keeps the layout's own
         * colour for non-debit rows.
         */
        private final ColorStateList defaultAmountColors;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            cardLabel = itemView.findViewById(R.id.libelle_carte);
            cardNumber = itemView.findViewById(R.id.libelle_num_carte);
            amount = itemView.findViewById(R.id.solde_encours_operation);
            defaultAmountColors = amount.getTextColors();
            date = itemView.findViewById(R.id.encours_cb_date);

        }

    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView headerText;

        HeaderViewHolder(View view) {
            super(view);

            headerText = view.findViewById(R.id.HeaderItem);
        }
    }

    // Item layout with a header layout for each section
    private static SectionParameters buildSectionParameters() {

        return new SectionParameters.Builder(R.layout.encours_cb_bloc_info).headerResourceId(R.layout.encours_cb_bloc_header).
                build();
    }


}

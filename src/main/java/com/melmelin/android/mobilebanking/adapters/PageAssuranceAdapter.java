/*
 * Pages through insurance contracts of one type. Each page is built from a layout showing the
 * contract's label, its number and its first effective date, plus a characteristics block for the
 * types AUTO and HAB. Tapping the page, or an entry in its menu list, starts an action chosen by a
 * context code. WS opens the in-app web view only when the preferences allow it, WEB opens a
 * simple web view on a URL, and PHONE dials a number. The context must be an Activity, since both
 * click paths cast it in order to start activities for a result.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceSimpleWebView;
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceWebView;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.MenuProduitAssurance;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class PageAssuranceAdapter extends PagerAdapter {

    /**
     * Day/month/year pattern used for the contract's first effective date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private List<Assurance2> assurances;
    private Context context;
    private String typeContrat;

    public PageAssuranceAdapter(Context maContext, List<Assurance2> assurances, String typeContrat) {
        this.assurances = assurances;
        this.context = maContext;
        this.typeContrat = typeContrat;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        if (assurances != null)
            return assurances.size();
        else return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is keyed by its own root view, which is the object that instantiateItem
        // returns.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View collection, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        // The page is inflated without a parent and is added to the pager further down, at index
        // 0.
        view = inflater.inflate(R.layout.assurance2_viewpager, null);

        TextView numero_titre = view.findViewById(R.id.num_contrat_titre);
        TextView numero = view.findViewById(R.id.num_contrat);
        TextView date_creation = view.findViewById(R.id.assu_date);

        Assurance2 assurance = assurances.get(position);
        // For a null contract, the three header texts stay as the layout has them and no menu list
        // is set up.
        if (assurance != null){
            numero_titre.setText(assurance.getLibelle());
            numero.setText("N° " + assurance.getNumContrat());
            date_creation.setText(dateFormat.format(assurance.getFirstEffet()));
        }
        bindCaracteristic(position, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context code is compared in upper case, so "web" and "Web" both take the WEB
                // branch. Any other code does nothing.
                switch (assurances.get(position).getContextContrat().toUpperCase()) {
                    case "WS":
                        // WS does nothing when the preference is off. Otherwise it passes the
                        // contract number, the contract link under KAssuCodeActeGestion, and a
                        // parameters flag to the web view as extras.
                        if (PrefsManager.getInstance(context).isAssurancesWebviewVisible()) {
                            Intent intent = new Intent(context, AAssuranceWebView.class);
                            intent.putExtra("KNumContratAssurance", assurances.get(position).getNumContrat());
                            intent.putExtra("KAssuCodeActeGestion", assurances.get(position).getLienContrat());
                            intent.putExtra("KAssuHasParams", assurances.get(position).updateHasParamContract());
                            ((Activity) context).startActivityForResult(intent, 0);
                        }
                        break;
                    case "WEB":
                        Intent intent = new Intent(context, AAssuranceSimpleWebView.class);
                        // For WEB, the contract link itself is the URL handed to the simple web
                        // view.
                        intent.putExtra("KUrlAssurance", assurances.get(position).getLienContrat());
                        ((Activity) context).startActivityForResult(intent, 0);
                        break;
                    case "PHONE":
                        // For PHONE, the contract link is handed to the dialer helper as the
                        // number.
                        LaunchEventsUtils.dialNumber(context, assurances.get(position).getLienContrat());
                        break;
                }
            }
        });

        if (assurance != null) {
            // The list view is made visible and filled only when the contract has menu entries.
            // getListMenuAssurances must not return null.
            if (!assurance.getListMenuAssurances().isEmpty()) {
                ListView listView = view.findViewById(R.id.list);
                listView.setVisibility(View.VISIBLE);
                ListMenuAssurances2Adapter adapter = new ListMenuAssurances2Adapter(context, assurance.getListMenuAssurances());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position2, long l) {
                        // position2 indexes the menu list, while position still identifies the
                        // page's contract, which supplies the contract number for WS.
                        MenuProduitAssurance menu = (MenuProduitAssurance) adapterView.getItemAtPosition(position2);
                        // This is the same dispatch as the page click, except that the menu
                        // entry's data replaces the contract link and the entry's own parameters
                        // flag is sent.
                        switch (menu.getContext().toUpperCase()) {
                            case "WS":
                                if (PrefsManager.getInstance(context).isAssurancesWebviewVisible()) {
                                    Intent intent = new Intent(context, AAssuranceWebView.class);
                                    intent.putExtra("KNumContratAssurance", assurances.get(position).getNumContrat());
                                    intent.putExtra("KAssuCodeActeGestion", menu.getData());
                                    intent.putExtra("KAssuHasParams", menu.getHasParamContract());
                                    ((Activity) context).startActivityForResult(intent, 0);
                                }
                                break;
                            case "WEB":
                                Intent intent = new Intent(context, AAssuranceSimpleWebView.class);
                                intent.putExtra("KUrlAssurance", menu.getData());
                                ((Activity) context).startActivityForResult(intent, 0);
                                break;
                            case "PHONE":
                                LaunchEventsUtils.dialNumber(context, menu.getData());
                                break;

                        }
                    }
                });

            }
        }
        ((ViewPager) collection).addView(view, 0);
        // The page view has already been added to the pager, and it is returned as its key object
        // for isViewFromObject and destroyItem.
        return view;
    }

    /**
     * The pager passes back the view that instantiateItem returned, and that view is removed here.
     */
    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    /**
     * Only AUTO and HAB fill in and show the characteristics title and text, each with its own
     * title resource. For any other type, both views keep the layout's state. typeContrat must not
     * be null, since equals is called on it.
     */
    private void bindCaracteristic(int position, View view) {
        TextView assu_titre_caracteristique = view.findViewById(R.id.assu_caracteristic_titre);
        TextView assu_caracteristique = view.findViewById(R.id.assu_caracteristic);
        if (typeContrat.equals("AUTO")) {
            assu_titre_caracteristique.setText(R.string.assu_caracteristic_auto);
            assu_titre_caracteristique.setVisibility(View.VISIBLE);
            assu_caracteristique.setText(assurances.get(position).getCaracteristiques());
            assu_caracteristique.setVisibility(View.VISIBLE);
        } else if (typeContrat.equals("HAB")) {
            assu_titre_caracteristique.setText(R.string.assu_caracteristic_habitation);
            assu_titre_caracteristique.setVisibility(View.VISIBLE);
            assu_caracteristique.setText(assurances.get(position).getCaracteristiques());
            assu_caracteristique.setVisibility(View.VISIBLE);
        }
    }
}

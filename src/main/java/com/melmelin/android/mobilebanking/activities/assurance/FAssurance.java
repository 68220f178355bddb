/*
 * Shows insurance products either as a swipeable pager of contracts or, when the contract list is
 * empty, as a promotional encart above a tappable product menu. newInstance stores the category,
 * contracts, encart and menu as Serializable arguments, and onCreateView reads them back and picks
 * setupContracts or setupEncart. In pager mode the arrow buttons call shiftPage, which moves the
 * pager through goToPage and then lets updateArrows recompute both arrows from the current page
 * and the adapter count. Swipe listeners run the same two steps, so the label and the arrows stay
 * in step however the page changes. Encart and menu taps switch on a type string: WS opens an
 * authenticated web view with a management code, WEB opens a plain URL, and PHONE dials a number.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.ListMenuAssurances2Adapter;
import com.melmelin.android.mobilebanking.adapters.PageAssuranceAdapter;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.MenuProduitAssurance;
import com.melmelin.android.mobilebanking.utils.CirclePageIndicator;
import com.melmelin.android.mobilebanking.utils.CustomViewPager;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

public class FAssurance extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * this is our contract list from the accueil
     */
    private ArrayList<Assurance2> assuranceList;
    /**
     * Tracks the hosting activity: it is set in onCreate and onAttach and cleared in onDetach, and
     * every Intent and adapter built here takes it.
     */
    private Context context = null;
    private PageAssuranceAdapter pagerAdapter;

    /**
     * this is used to display contract data while swapping
     */
    private CustomViewPager pager;

    /**
     * this is our menuList (bottom part)
     */
    private ArrayList<MenuProduitAssurance> menuList;

    /**
     * this is the encart displayed above the menu
     */
    private MenuProduitAssurance encartMenu;

    /**
     * contract buttons, hidden when there's no contract list, just the menu
     */
    private LinearLayout buttonsLayout;

    /**
     * forward button
     */
    private ImageView nextButton;

    /**
     * backward button
     */
    private ImageView prevButton;

    /**
     * insurance category
     */
    private String category;

    private TextView contractLabel;

    /**
     * show the related contract (1,2,3,4)
     *
     * @param page goto page related to this number
     */
    private void goToPage(int page) {
        if (page > 0 || page < pagerAdapter.getCount()) {
            pager.setCurrentItem(page);
            // The label is 1-based, so page index 2 reads "Contrat 3". It is only rewritten once
            // setupContracts has made it visible, which happens only for more than three
            // contracts.
            if (contractLabel.getVisibility() == View.VISIBLE) {
                contractLabel.setText("Contrat " + (page + 1));
            }
        }
    }

    /**
     * shift from one page to the other
     *
     * @param offset value=1: forward, value=-1: backward
     */
    private void shiftPage(int offset) {
        // Example: on page 1 with offset -1 this asks for page 0. The arrows are recomputed
        // afterwards, so the previous arrow disappears on the first page.
        goToPage(pager.getCurrentItem() + offset);
        updateArrows();
    }

    /**
     * si on est à gauche
     *
     * @param visibility visible or invisible
     */
    private void setPrevVisibility(int visibility) {
        if (prevButton != null)
            prevButton.setVisibility(visibility);
    }

    /**
     * si on est à droite
     *
     * @param visibility visible or invisible
     */
    private void setNextVisibility(int visibility) {
        if (nextButton != null)
            nextButton.setVisibility(visibility);
    }

    /**
     * check if pager is not at the first page
     */
    private boolean hasPrevious() {
        int current_page = pager.getCurrentItem();
        return current_page != 0;
    }

    /**
     * check if pager is not at the last page
     */
    private boolean hasNext() {
        // With 4 contracts the last index is 3, so the next arrow hides only while the pager shows
        // page 3.
        int last_page = pagerAdapter.getCount() - 1;
        int current_page = pager.getCurrentItem();
        return current_page != last_page;
    }

    /**
     * update arrows
     */
    private void updateArrows() {
        // INVISIBLE rather than GONE keeps the arrows' space in the layout, so the content does
        // not shift when one of them hides.
        if (hasNext()) {
            setNextVisibility(View.VISIBLE);
        } else {
            setNextVisibility(View.INVISIBLE);
        }

        if (hasPrevious()) {
            setPrevVisibility(View.VISIBLE);
        } else {
            setPrevVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result from the activities started with request code 0 is handled;
        // every other result code is ignored.
        if (resultCode == android.app.Activity.RESULT_CANCELED) {
            super.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured here and reused as the Context for every Intent and
        // adapter built later. It is refreshed on each attach and cleared on detach.
        context = getActivity();
        // The retained instance survives configuration changes, and onAttach then points context
        // at the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context newContext) {
        super.onAttach(newContext);
        context = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means a detached fragment does not keep the old activity
        // reachable.
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_assurance2, container, false);
        Tag.instance.track("AssuranceVieSynthese", context);

        pager = root.findViewById(R.id.fpager);
        buttonsLayout = root.findViewById(R.id.assu_carte_buttons);
        assuranceList = new ArrayList<>();
        encartMenu = null;
        menuList = new ArrayList<>();

        // These keys match the ones written by newInstance. The casts are unchecked and depend on
        // the same types having been stored there.
        category = (String) getArguments().get("assuCat");
        assuranceList = (ArrayList<Assurance2>) getArguments().get("assuList");
        encartMenu = (MenuProduitAssurance) getArguments().get("assuEncart");
        menuList = (ArrayList<MenuProduitAssurance>) getArguments().get("assuMenuList");

        // A non-empty contract list selects pager mode; otherwise the encart and menu are shown.
        // The list must be non-null here.
        if (!assuranceList.isEmpty())
            setupContracts(root);
        else
            setupEncart(root);

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes menuList directly, because setupEncart builds the list adapter over
        // this same list.
        MenuProduitAssurance produit = menuList.get(position);
        if (produit != null) {
            // Upper-casing the type lets "ws" and "WS" match the same case.
            switch (produit.getType().toUpperCase()) {
                case "WS":
                    // If the user is not authenticated, a WS entry does nothing. An empty contract
                    // number is sent because a menu action is not tied to any contract.
                    if (PrefsManager.getInstance(getActivity().getApplicationContext()).isAuthenticated()) {
                        Intent intent1 = new Intent(context,
                                AAssuranceWebView.class);
                        intent1.putExtra("KNumContratAssurance", "");
                        intent1.putExtra("KAssuCodeActeGestion",
                                produit.getValue());
                        intent1.putExtra("KAssuHasParams",
                                produit.hasParams());
                        startActivityForResult(intent1, 0);
                    }
                    break;
                case "WEB":
                    Intent intent = new Intent(context,
                            AAssuranceSimpleWebView.class);
                    intent.putExtra("KUrlAssurance", produit.getValue());
                    startActivityForResult(intent, 0);
                    break;
                case "PHONE":
                    // PHONE falls through into default, which only breaks.
                    LaunchEventsUtils.callPhone(context, produit.getValue());
                default:
                    break;
            }
        }
    }

    /**
     * The arrow clicks go to anonymous listeners in setupContracts, so this interface method has
     * no body.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * instanciation
     *
     * @param category assuances category
     */
    public static FAssurance newInstance(String category, ArrayList<Assurance2> assuList, MenuProduitAssurance encartMenu, ArrayList<MenuProduitAssurance> menuList) {
        FAssurance f = new FAssurance();
        Bundle args = new Bundle();

        // Each value goes through putSerializable, so MenuProduitAssurance has to be Serializable
        // for this to compile. ArrayList already is.
        args.putSerializable("assuCat", category);
        args.putSerializable("assuList", assuList);
        args.putSerializable("assuEncart", encartMenu);
        args.putSerializable("assuMenuList", menuList);

        f.setArguments(args);

        return f;

    }

    /**
     * Picks one of three displays by contract count. With 0 or 1 contract the indicator and next
     * arrow are hidden. With more than 3 a text counter is shown, such as "Contrat 1" plus " sur
     * 5" for five contracts. With 2 or 3 a circle indicator is drawn.
     */
    private void setupContracts(View root) {
        final CirclePageIndicator indicator = root.findViewById(R.id.indicator_page);
        contractLabel = root.findViewById(R.id.contract_x);
        final TextView totalContractText = root.findViewById(R.id.sur_nb_contrat_total);

        pagerAdapter = new PageAssuranceAdapter(context, assuranceList, category);
        pager.setAdapter(pagerAdapter);
        nextButton = root.findViewById(R.id.bt_next);
        prevButton = root.findViewById(R.id.bt_prev);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shiftPage(1);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftPage(-1);
            }
        });

        // The pager starts at page 0, so there is never a previous page at first.
        setPrevVisibility(View.INVISIBLE);
        if (pager.getAdapter().getCount() <= 1) {
            indicator.setVisibility(View.INVISIBLE);
            setNextVisibility(View.INVISIBLE);
        } else if (pager.getAdapter().getCount() > 3) {
            indicator.setVisibility(View.INVISIBLE);
            contractLabel.setText("Contrat 1");
            totalContractText.setText(" sur " + pager.getAdapter().getCount());
            contractLabel.setVisibility(View.VISIBLE);
            totalContractText.setVisibility(View.VISIBLE);
            // In this branch contractLabel is visible, so goToPage also rewrites the counter text
            // on each swipe.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    goToPage(position);
                    updateArrows();
                }

            });
        } else {
            // CIRCLE INDICATOR
            final float density = getResources().getDisplayMetrics().density;
            // Sizes are given in dp and turned into pixels: at density 2 the radius is 10 px and
            // the stroke is 2 px.
            indicator.setRadius(5 * density);
            indicator.setPageColor(ContextCompat.getColor(getActivity(), R.color.default_circle_indicator_page_color));
            indicator.setFillColor(ContextCompat.getColor(getActivity(), R.color.default_circle_indicator_fill_color2));
            indicator.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.default_circle_indicator_stroke_color));
            indicator.setStrokeWidth(1 * density);
            indicator.setViewPager(pager, 0);

            // In this branch page changes are received through the indicator rather than the
            // pager.
            indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    goToPage(position);
                    updateArrows();
                }
            });

        }
    }

    /**
     * The arrow fields are only assigned in setupContracts, which is why the visibility setters
     * check for null before using them.
     */
    private void setupEncart(View root) {

        buttonsLayout.setVisibility(View.GONE);
        setNextVisibility(View.INVISIBLE);
        setPrevVisibility(View.INVISIBLE);
        LinearLayout encart = root.findViewById(R.id.encart);
        encart.setVisibility(View.VISIBLE);


        // The encart is optional. When it is null the block is still made visible, but its text
        // and action are not filled in.
        if (encartMenu != null) {
            TextView encartLibelle = root.findViewById(R.id.encart_libelle);
            encartLibelle.setText(encartMenu.getLibelle());
            Button encartAction = root.findViewById(R.id.encart_action);
            encartAction.setText(encartMenu.getActionLabel());

            encartAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same type dispatch as onItemClick, with the encart in place of a
                    // menu entry.
                    switch (encartMenu.getType().toUpperCase()) {
                        case "WS":
                            if (PrefsManager.getInstance(getActivity().getApplicationContext()).isAuthenticated()) {
                                Intent intent1 = new Intent(context,
                                        AAssuranceWebView.class);
                                intent1.putExtra("KNumContratAssurance", "");
                                intent1.putExtra("KAssuCodeActeGestion",
                                        encartMenu.getValue());
                                intent1.putExtra("KAssuHasParams",
                                        encartMenu.hasParams());
                                startActivityForResult(intent1, 0);
                            }
                            break;
                        case "WEB":
                            Intent intent = new Intent(context,
                                    AAssuranceSimpleWebView.class);
                            intent.putExtra("KUrlAssurance", encartMenu.getValue());
                            startActivityForResult(intent, 0);
                            break;
                        case "PHONE":
                            LaunchEventsUtils.callPhone(context, encartMenu.getValue());
                        default:
                            break;
                    }
                }
            });
        }

        // menuList must be non-null. The list view is only shown and wired when it has entries,
        // and taps then reach onItemClick.
        if (!menuList.isEmpty()) {
            ListView list = root.findViewById(R.id.list);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(new ListMenuAssurances2Adapter(context, menuList));
            list.setOnItemClickListener(this);
        }
    }
}

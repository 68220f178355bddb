/*
 * Limits how often a campaign card is shown, using a short history of past display times kept in
 * preferences under storageKey, plus the last campaign shown. shouldDisplay refuses a campaign
 * that was already shown, then refuses if recent displays are too close together. Otherwise it
 * records the current time and campaign and returns true, so each true result counts as one
 * display.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure;

import android.util.Log;

import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CampaignPressureCloudCardImpl implements CampaignPressureCloudCard {

    private final PrefsManager prefsManager;
    private String storageKey;
    /**
     * Second-precision timestamps with no zone, parsed and formatted in the default time zone;
     * parseDates and formatDates share this format, so saved values parse back.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE);

    public CampaignPressureCloudCardImpl(PrefsManager prefsManager, String storageKey) {
        this.prefsManager = prefsManager;
        this.storageKey = storageKey;
    }

    private Date getDateOneMonthAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    private Date getDateOneWeekAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        return calendar.getTime();
    }

    /**
     * True only when the campaign list is non-empty and its first entry equals the campaign stored
     * by the last successful shouldDisplay.
     */
    private boolean isLastShownCampaign() {
        ArrayList<String> cgsList = Singleton.getInstance().getData().getCampaigns();
        return cgsList != null && !cgsList.isEmpty() &&
                prefsManager.getLastCampaign().equals(cgsList.get(0));
    }

    @Override
    public boolean shouldDisplay() {
        if (isLastShownCampaign()) {
            return false;
        }

        // Entries that fail to parse are logged and dropped, so a corrupt value is ignored rather
        // than counted.
        List<Date> previousDates = parseDates(prefsManager.getStringSet(storageKey));

        // in case the list is not sorted for some reason, sort it ascendant
        Collections.sort(previousDates, new InterstitialDateComparator());

        Date oneWeek = getDateOneWeekAgo();
        Date oneMonth = getDateOneMonthAgo();
        Date currentDate = new Date();

        // Example: displays 10 and 3 days ago give 2 within the week, so the result is false;
        // displays 40, 25 and 20 days ago give 0 within the week and 2 within the month, so
        // display goes ahead.
        if (countDatesAfter(previousDates, oneWeek) >= 2 ||
                countDatesAfter(previousDates, oneMonth) >= 3) {
            return false;
        }


        // if we already saved 3 dates, remove the oldest one
        if (previousDates.size() == 3) {
            // After the sort, index 0 is the oldest entry, so at most three dates remain after the
            // add below; in the example above, the 40-day entry is dropped, leaving 25 days, 20
            // days and now.
            previousDates.remove(0);
        }

        // add new date to the list and save it
        previousDates.add(currentDate);
        Set<String> newDatesStrings = formatDates(previousDates);
        prefsManager.putStringSet(storageKey, newDatesStrings);

        // remember the latest campaign as shown
        ArrayList<String> campaigns = Singleton.getInstance().getData().getCampaigns();
        if (campaigns != null && !campaigns.isEmpty()) {
            prefsManager.setLastCampaign(campaigns.get(0));
        }

        return true;
    }

    /**
     * Strictly after: a date equal to the reference is not counted.
     */
    private int countDatesAfter(List<Date> dates, Date reference) {
        int counter = 0;

        for (Date date : dates) {
            if (date.after(reference)) {
                counter++;
            }
        }

        return counter;
    }


    private List<Date> parseDates(Set<String> stringDates) {
        List<Date> dates = new ArrayList<>();

        for (String e : stringDates) {
            try {
                dates.add(dateFormat.parse(e));
            } catch (ParseException e1) {
                Log.e("Error", e1.getMessage());
            }
        }

        return dates;
    }

    /**
     * A HashSet keeps no order and merges dates that format to the same second, which is why
     * shouldDisplay sorts the list again after reading it.
     */
    private Set<String> formatDates(List<Date> dates) {
        Set<String> stringDates = new HashSet<>();
        for (Date date : dates) {
            stringDates.add(dateFormat.format(date));
        }
        return stringDates;
    }
}

package com.melmelin.android.mobilebanking.commons.proxy.facade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The amount formatting every screen shows (French grouping, sign from the direction, cents).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogueFormatTest {

    private static String plain(String s) {
        return s.replace('\u00a0', ' ').replace('\u202f', ' ');
    }

    @Test
    public void directionCentsAndCurrencyShapeTheAmount() {
        assertEquals("-1 234,56 €", plain(Dialogue.getMontant("D", 123456L, true, "EUR")));
        assertEquals("1 234,56 €", plain(Dialogue.formatAmountWithCurrency("C", 123456L, true, null)));
        assertEquals("$ 12,00", plain(Dialogue.formatMontantDevise("", 1200L, true, "USD")));
        assertEquals("-7,50 GBP", plain(Dialogue.getMontant("-", 750L, true, "GBP")));
        assertEquals("12,35 €", plain(Dialogue.formatMontant("C", 12.345, false)));
        // Cents of a whole number of cents show in the three-argument form too
        assertEquals("12,34 €", plain(Dialogue.getMontant("C", 1234L, true)));
        assertEquals("1 234,50", plain(Dialogue.getRound2Decimal(1234.5)));
    }
}

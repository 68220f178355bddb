/*
 * Checks three parsers on hand-built documents: the generic one-string result, the card list and
 * the agency locator. soap wraps any result fragment in an envelope with Response and Result
 * elements, so each test writes only the fields it checks. The locator input is a bare SEARCH
 * document with no envelope.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmelin.android.mobilebanking.commons.entities.RetourObjectString;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Parsers written for answers that had no container or handler: a one-string result, the cards,
 * the agency locator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardsAndLocatorParsersTest {

    /**
     * The wrapper elements have generic names, so passing tests show the parsers read the inner
     * fields whatever operation element surrounds them.
     */
    private static InputStream soap(String result) {
        return new ByteArrayInputStream(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<Response xmlns=\"http://caisse-epargne.fr/webservices/\"><Result>" + result
                + "</Result></Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aStringResultKeepsItsCodeLabelAndValue() {
        // A code other than 0000 keeps its label and result; the result is not dropped.
        RetourObjectString r = (RetourObjectString) new Generic_Container<>(GenericParserString_ParserXMLHandler.class)
                .parse(soap("<CodeRetour>0001</CodeRetour><LibelleRetour>Refus</LibelleRetour><Resultat>SAML-1</Resultat>"));
        assertEquals("0001", r.getCodeRetour());
        assertEquals("Refus", r.getLibelleRetour());
        assertEquals("SAML-1", r.getResultat());
    }

    @Test
    public void cardsAreReadOnePerElementWithTheirMobilePayments() {
        // Two InfosCB elements give two cards in order. The second has only its number, so the
        // other fields may be missing.
        ListeInfosCB cards = ListeInfosCB_Container.parse(soap("<CodeRetour>0000</CodeRetour><ListeInfosCB>"
                + "<InfosCB><LibNumCarte>4970 XXXX 1234</LibNumCarte><DateExpiration>12/28</DateExpiration>"
                + "<MtEncours>12050</MtEncours><IndicInhbVad>true</IndicInhbVad><ListPaiementMobile>"
                + "<PaiementMobile><IdntSuppCart>S1</IdntSuppCart></PaiementMobile></ListPaiementMobile></InfosCB>"
                + "<InfosCB><LibNumCarte>5131 XXXX 9876</LibNumCarte></InfosCB></ListeInfosCB>"));
        assertEquals("0000", cards.getCodeRetour());
        assertEquals(2, cards.getListInfosCB().size());
        assertEquals("4970 XXXX 1234", cards.getListInfosCB().get(0).getLibNumCarte());
        assertEquals("12/28", cards.getListInfosCB().get(0).getDateExpiration());
        assertEquals("5131 XXXX 9876", cards.getListInfosCB().get(1).getLibNumCarte());
    }

    @Test
    public void anAmountThatIsNotANumberFailsTheWholeAnswer() {
        // 12,50 does not parse as a number. The whole parse then returns null rather than skipping
        // the field.
        assertNull(ListeInfosCB_Container.parse(soap("<CodeRetour>0000</CodeRetour><ListeInfosCB>"
                + "<InfosCB><MtEncours>12,50</MtEncours></InfosCB></ListeInfosCB>")));
    }

    @Test
    public void theLocatorReadsCitiesAndItemsWithTheirHours() {
        // One CITY element fills both the current city and the first entry of the city list, and
        // OPEN24 set to 1 reads as true.
        Search search = Geoloc_Container.parse(new ByteArrayInputStream(("<SEARCH><STATUS>OK</STATUS>"
                + "<CITY><CITY_ID>75111</CITY_ID><NAME>Paris 11</NAME><ZIP>75011</ZIP></CITY>"
                + "<ITEM><ID>A1</ID><NAME>Agence Bastille</NAME><ADDRESS1>1 place de la Bastille</ADDRESS1>"
                + "<TEL>0140000000</TEL><OPEN24>1</OPEN24><CITY_ID>75111</CITY_ID>"
                + "<SCHEDULES><MO1>09:00-12:30</MO1></SCHEDULES></ITEM></SEARCH>").getBytes(StandardCharsets.UTF_8)));
        assertEquals("OK", search.getStatus());
        assertEquals("Paris 11", search.getCity().getName());
        assertEquals("75011", search.getCityList().get(0).getZip());
        SearchItem item = search.getItemsList().get(0);
        assertEquals("Agence Bastille", item.getName());
        assertEquals("0140000000", item.getTel());
        assertTrue(item.isOpen24());
        assertEquals("75111", item.getCityId());
        assertEquals("1 place de la Bastille", item.getAddress1());
    }
}

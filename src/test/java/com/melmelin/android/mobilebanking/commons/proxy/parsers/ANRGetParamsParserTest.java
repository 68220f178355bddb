/*
 * Feeds a SOAP answer with two ANRFunctions blocks through Generic_Container with the ANR
 * parameters handler. It checks that each block becomes one list entry, in document order. A known
 * name maps to its enum constant and an unknown one to Unknow.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ANRGetParamsParserTest {

    @Test
    public void readsEachFunctionBlockAndMapsUnknownNames() {
        String soap = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetAllParamsANRResponse xmlns=\"http://tempuri.org/\"><GetAllParamsANRResult>"
                + "<CodeRetour>0000</CodeRetour><LibelleRetour>OK</LibelleRetour>"
                + "<ANRFunctions><Name>AJOUTRIB</Name><Value>true</Value><SecurityLevel>2</SecurityLevel><Delai>5</Delai></ANRFunctions>"
                + "<ANRFunctions><Name>NOPE</Name><Value>false</Value><SecurityLevel>1</SecurityLevel><Delai>0</Delai></ANRFunctions>"
                + "</GetAllParamsANRResult></GetAllParamsANRResponse></soap:Body></soap:Envelope>";

        // Generic_Container takes the handler class, parses the stream with it, and returns a
        // result that is cast to ANRAllParams.
        ANRAllParams params = (ANRAllParams) new Generic_Container<>(ANRGetParams_ParserXMLHandler.class)
                .parse(new ByteArrayInputStream(soap.getBytes(StandardCharsets.UTF_8)));

        assertEquals("0000", params.getCodeRetour());
        assertEquals(2, params.getListParams().size());
        assertEquals(Constantes.ANRFunction.AJOUTRIB, params.getListParams().get(0).getName());
        // Value true in the first block makes the entry valid.
        assertTrue(params.getListParams().get(0).isValid());
        // NOPE matches no ANRFunction name, so it maps to Unknow and the parse does not fail.
        assertEquals(Constantes.ANRFunction.Unknow, params.getListParams().get(1).getName());
    }
}

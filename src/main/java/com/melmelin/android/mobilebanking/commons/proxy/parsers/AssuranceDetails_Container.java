package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.assurance.AssuranceDetailsResponse;

import java.io.InputStream;

/**
 * Parses the GetAssuranceDetails answer. Only CodeRetour and LibelleRetour are read: the
 * contract details stay the empty DetailsAssuranceFull the response starts with.
 */
public class AssuranceDetails_Container {

	public static AssuranceDetailsResponse parse(InputStream flux) {
		return (AssuranceDetailsResponse) new Generic_Container<>(Handler.class).parse(flux);
	}

	public static class Handler extends AbstractGenericParserXMLHandler<AssuranceDetailsResponse> {
		@Override
		public void startDocument() throws org.xml.sax.SAXException {
			super.startDocument();
			result = new AssuranceDetailsResponse();
		}
	}
}

package com.melmelin.android.mobilebanking.activities.edocument;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoConsulterDocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoDocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoFiltrerDoc;
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Documents of the theme that AEDocumentV2 or AEDocPersonnes hand over, for the chosen card
 * holder (ListerDocument); a tap fetches the document (ConsulterDocument) and opens the PDF.
 */
public class AEDocConsultationV2 extends AbstractListActivity implements AdapterView.OnItemClickListener {

	private ThemePDC theme;
	private ArrayList<String> cbNumbers;
	private int personChoice;
	private ArrayList<InfoDocument> documents = new ArrayList<InfoDocument>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.titlebar)).setText(R.string.edoc_titre_page);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			theme = (ThemePDC) extras.getSerializable("BundleKeyGetThemePdc");
			cbNumbers = extras.getStringArrayList("BundleKeyGetListCBNuCb");
			personChoice = extras.getInt("BundleKeyGetPersonneChoice", 0);
		}
		if (authent == null || theme == null) {
			DialogUtils.showSessionExpired(this);
			finish();
			return;
		}
		ArrayList<String> clients = new ArrayList<String>();
		if (cbNumbers != null && personChoice < cbNumbers.size()) {
			clients.add(cbNumbers.get(personChoice));
		}
		String person = clients.isEmpty() ? "" : clients.get(0);
		new Thread(new Dialogue.thread_listerDocument(listHandler, authent, person, "", theme, clients, null)).start();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_edocument_personnes;
	}

	private boolean failed(RetourObject result) {
		if (result != null && "0000".equals(result.getCodeRetour())) {
			return false;
		}
		Toast.makeText(this, result != null && result.getLibelleRetour() != null ? result.getLibelleRetour()
				: getString(R.string.technical_error), Toast.LENGTH_LONG).show();
		return true;
	}

	private final Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InfoFiltrerDoc result = (InfoFiltrerDoc) msg.getData().getSerializable("KListerDocument");
			if (failed(result)) {
				finish();
				return;
			}
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
			ArrayList<String> labels = new ArrayList<String>();
			documents = result.getDocument() != null ? result.getDocument() : new ArrayList<InfoDocument>();
			for (InfoDocument document : documents) {
				labels.add(document.getLibelleNatrDoc()
						+ (document.getDateCrtn() != null ? " " + format.format(document.getDateCrtn()) : ""));
			}
			ListView listView = getListView();
			listView.setOnItemClickListener(AEDocConsultationV2.this);
			listView.setAdapter(new ArrayAdapter<String>(AEDocConsultationV2.this, R.layout.edoc_list_item_sujet,
					R.id.item_list_view_text_view, labels));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoDocument document = documents.get(position);
		new Thread(new Dialogue.thread_consulterDocument(documentHandler, authent, document.getIdntPJ(),
				document.getCodeTypeNatrDoc())).start();
	}

	private final Handler documentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InfoConsulterDocument result = (InfoConsulterDocument) msg.getData().getSerializable("KConsulterDocument");
			if (failed(result)) {
				return;
			}
			File directory = new File(getCacheDir(), "TempEDocuments");
			directory.mkdirs();
			File file = new File(directory, new File(result.getNomFich() != null ? result.getNomFich() : "document.pdf").getName());
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(Base64.decode(result.getDocElect(), Base64.NO_WRAP));
			} catch (IOException e) {
				Toast.makeText(AEDocConsultationV2.this, R.string.technical_error, Toast.LENGTH_LONG).show();
				return;
			}
			Uri uri = FileProvider.getUriForFile(AEDocConsultationV2.this, getPackageName() + ".fileprovider", file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/pdf");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(AEDocConsultationV2.this, R.string.no_app_available, Toast.LENGTH_LONG).show();
			}
		}
	};
}

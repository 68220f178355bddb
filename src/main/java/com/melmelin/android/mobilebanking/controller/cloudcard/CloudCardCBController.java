/*
 * Starts background requests that verify a card code and fetch card information, and caches the
 * card list from the fetch reply so that its first entry can be read afterwards. Replies come back
 * through dispatchSuccess, which stores a ListeInfosCB and then passes every reply on to the base
 * controller.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.controller.Controller;

import java.util.ArrayList;

public class CloudCardCBController extends Controller {

  private ArrayList<String> serverUrls;
  private ListeInfosCB cardInfos;

  public CloudCardCBController(Context context, ArrayList<String> serverUrls) {
    super(context);
    this.serverUrls = serverUrls;
  }

  public void verifyCard(String code, String idCarte) {
    // Nothing starts unless showProgressIfOnline returns true, and the string given to CEHandler
    // is the key the reply is dispatched under.
    if (showProgressIfOnline()) {
      CEHandler callback = new CEHandler<>("KVerifierCarte");
      new Thread(new Dialogue.thread_VerifierCarte(callback, serverUrls, idCarte, code, true)).start();
    }
  }

  public void loadCardInfos() {
    if (showProgressIfOnline()) {
      CEHandler callback = new CEHandler<>("KGetInfosCB");
      new Thread(new Dialogue.thread_GetInfosCB(callback, serverUrls)).start();
    }
  }

  public boolean hasCardInfos() {
    // This requires a ListeInfosCB reply to have been cached first, because cardInfos is unset
    // until then.
    return !cardInfos.getListInfosCB().isEmpty();
  }

  public InfosCB getCardInfos() {
    if (hasCardInfos()) {
      return cardInfos.getListInfosCB().get(0);
    }
    return null;
  }

  @Override
  public void dispatchSuccess(String key, RetourObject result) {

    // The class must match exactly, so a subclass of ListeInfosCB would not be cached. The cache
    // is updated before super.dispatchSuccess runs.
    if (result.getClass() == ListeInfosCB.class) {
      this.cardInfos = (ListeInfosCB) result;
    }
    super.dispatchSuccess(key, result);
  }
}

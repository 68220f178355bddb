/*
 * Starts the two background steps of a SAML authentication: the first request for an action, and
 * the completion with a returned code. It keeps the last string reply so that its token can be
 * read. Each reply passes through dispatchSuccess, which caches it when it is a RetourObjectString
 * before forwarding it to the base controller.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectString;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.Controller;

import java.util.ArrayList;

public class CloudCardOTPController extends Controller {

  private RetourObjectString samlResult;

  public CloudCardOTPController(Context context) {
    super(context);
  }

  public void authenticateSaml(ArrayList<String> urlGeronimo, Constantes.ANRAuthentAction action) {
    // The thread only starts when showProgressIfOnline returns true, and the reply arrives under
    // the key kAnrSamlAuthentication.
    if (showProgressIfOnline()) {
      CEHandler callback = new CEHandler<>("kAnrSamlAuthentication");
      new Thread(new Dialogue.thread_AnrSamlAuthentication(callback, urlGeronimo, action)).start();
    }
  }

  public void completeSamlCallback(ArrayList<String> urlGeronimo, String code) {
    if (showProgressIfOnline()) {
      CEHandler callback = new CEHandler<>("kAnrSamlCompleteCallBack");
      new Thread(new Dialogue.thread_AnrSamlCompleteCallBack(callback, urlGeronimo, code)).start();
    }
  }

  /**
   * Valid only after a RetourObjectString reply; unescapes ampersands, e.g. "a=1&amp;b=2" becomes
   * "a=1&b=2".
   */
  public String getSamlToken() {
    return samlResult.getResultat().replace("&amp;", "&");
  }

  @Override
  public void dispatchSuccess(String key, RetourObject result) {

    // A later string reply overwrites an earlier one, so getSamlToken reflects whichever request
    // answered last.
    if (result.getClass() == RetourObjectString.class) {
      this.samlResult = (RetourObjectString) result;
    }

    super.dispatchSuccess(key, result);
  }

}

package com.melmelin.android.mobilebanking.features.option_internationale.presenter;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.data.ThreadRunnerImpl;
import com.melmelin.android.mobilebanking.features.option_internationale.AOptIntAccuseReception;
import com.melmelin.android.mobilebanking.features.option_internationale.data.OptIntGetInfosClientHandler;
import com.melmelin.android.mobilebanking.features.option_internationale.data.OptIntSouscriptionHandler;
import com.melmelin.android.mobilebanking.features.option_internationale.data.OptIntSubstitutionHandler;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class OptIntAccuseReceptionPresenter {

    /**
     * Must be set through setView before any request or callback runs, since every method uses it
     * without a null check.
     */
    private AOptIntAccuseReception view;

    /**
     * Both outcomes call hideLoader2, so the loader shown by subscribeOptInt is dismissed whatever
     * the result.
     */
    public OptIntCallback createSouscriptionCallback() {
        return new OptIntCallback() {
            @Override
            public void onSuccess(RetourObject _mSouscription) {
                view.showSuccessState();
                view.hideLoader2();
            }

            @Override
            public void onFailure(RetourObject _mObjet) {
                view.initLayout();
                view.hideLoader2();
            }
        };
    }

    /**
     * Both outcomes call hideLoader2, so the loader shown by modifyOptInt is dismissed whatever
     * the result.
     */
    public OptIntCallback createModificationCallback() {
        return new OptIntCallback() {
            @Override
            public void onSuccess(RetourObject _mSubstitution) {
                view.showSuccessState();
                view.hideLoader2();
            }

            @Override
            public void onFailure(RetourObject _mObjet) {
                view.initLayout();
                view.hideLoader2();
            }
        };
    }

    public void setView(AOptIntAccuseReception view) {
        this.view = view;
    }

    /**
     * Both outcomes call hideLoader2, so the loader shown by getClientInfos is dismissed whatever
     * the result.
     */
    public OptIntCallback createInfoClientCallback() {
        return new OptIntCallback() {
            @Override
            public void onSuccess(RetourObject _mObjet) {
                view.openLink(_mObjet);
                view.hideLoader2();
            }

            @Override
            public void onFailure(RetourObject _mObjet) {
                view.handleError(_mObjet);
                view.hideLoader2();
            }
        };
    }

    /**
     * Requests the change from formule to nouvelleFormule on Support; the result goes to a new
     * modification callback.
     */
    public void modifyOptInt(String formule, String nouvelleFormule, String Support, ThreadRunnerImpl threadRunner) {
        // The loader is shown before the request is queued, so the callback's hideLoader2 always
        // comes after it.
        view.showLoader2(false);

        // The session ID is read from the shared authentication state at call time, not stored in
        // the presenter.
        threadRunner.execute(
            new Dialogue.thread_OIModification(
                new OptIntSubstitutionHandler(createModificationCallback()), formule, nouvelleFormule, Support, Singleton.getInstance().getAuthent().getSessionID()
            )
        );
    }

    public void subscribeOptInt(String formule, String Support, ThreadRunnerImpl threadRunner) {
        view.showLoader2(false);

        threadRunner.execute(
            new Dialogue.thread_OISouscription(
                new OptIntSouscriptionHandler(createSouscriptionCallback()),
                formule, Support, Singleton.getInstance().getAuthent().getSessionID()
            )
        );
    }

    /**
     * Uses the authent passed in rather than the one held by Singleton.
     */
    public void getClientInfos(Authent authent, ThreadRunnerImpl threadRunner) {
        view.showLoader2(false);

        threadRunner.execute(
            new Dialogue.thread_getInfoClient(
                new OptIntGetInfosClientHandler(createInfoClientCallback()),
                authent
            )
        );
    }
}

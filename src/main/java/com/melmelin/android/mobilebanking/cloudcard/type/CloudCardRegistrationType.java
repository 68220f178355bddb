/*
 * Describes the three enrolment paths, each tied to one Constantes.topEnrollement value and
 * carrying the string resource ids its screens need. Callers resolve a path with fromType and then
 * read the public resource fields directly; nothing changes after construction.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

public enum CloudCardRegistrationType {

    /**
     * FIRST_REGISTRATION and TRANSFER share the same four transfer texts and differ only in their
     * settings title and description; REINSTALLATION has its own set throughout.
     */
    FIRST_REGISTRATION(Constantes.topEnrollement.Creation, R.string.cloudcard_setting_tuto_title,
            R.string.cloudcard_setting_tuto_description,
            R.string.cc_autre_mobile_title, R.string.cc_autre_mobile_transfer_subtitle, R.string.cc_autre_mobile_transferer,
            R.string.cc_autre_mobile_later_transfer),
    TRANSFER(Constantes.topEnrollement.DemandeTransfert, R.string.cloudcard_setting_tuto_transfer_title,
            R.string.cloudcard_setting_tuto_transfer_description,
            R.string.cc_autre_mobile_title, R.string.cc_autre_mobile_transfer_subtitle, R.string.cc_autre_mobile_transferer,
            R.string.cc_autre_mobile_later_transfer),
    REINSTALLATION(Constantes.topEnrollement.Recreation, R.string.cloudcard_setting_tuto_reinit_title,
            R.string.cloudcard_setting_tuto_reinit_description,
            R.string.cc_autre_mobile_reinit_title, R.string.cc_autre_mobile_reinit_subtitle, R.string.cc_autre_mobile_reinit,
            R.string.cc_autre_mobile_later_reinit);

    public final Constantes.topEnrollement type;
    /**
     * Android string resource ids from R.string, not the texts themselves; they must be resolved
     * through Resources to get the displayed string.
     */
    public final int settingsTitleResource;
    public final int settingsDescritpionResource;
    public final int transferTitleResource;
    public final int transferDescritpionResource;
    public final int transferConfirmResource;
    public final int transferCancelResource;

    CloudCardRegistrationType(Constantes.topEnrollement type, int settingsTitleResource,
            int settingsDescritpionResource, int transferTitleResource, int transferDescritpionResource,
            int transferConfirmResource, int transferCancelResource) {
        this.type = type;
        this.settingsTitleResource = settingsTitleResource;
        this.settingsDescritpionResource = settingsDescritpionResource;
        this.transferTitleResource = transferTitleResource;
        this.transferDescritpionResource = transferDescritpionResource;
        this.transferConfirmResource = transferConfirmResource;
        this.transferCancelResource = transferCancelResource;
    }

    /**
     * Matches by reference (==) on the enrolment value and never returns null: Recreation gives
     * REINSTALLATION, while a value that no constant holds falls back to FIRST_REGISTRATION.
     */
    public static CloudCardRegistrationType fromType(Constantes.topEnrollement type) {
        for (CloudCardRegistrationType registrationType : CloudCardRegistrationType.values()) {
            if (registrationType.type == type) {
                return registrationType;
            }
        }

        return FIRST_REGISTRATION;
    }

}

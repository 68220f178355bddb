/*
 * Lets a host that supplies an activity open a non-cancelable loading dialog and later turn it
 * into a success or error result, with string resources resolved against that activity. Create the
 * fragment with createModalResultFragment or createModalResultFragmentFromResource first, then
 * pass it to one of the display methods; a null fragment makes either display call do nothing.
 */
package fr.lantabex.pulsar.transfer.ui.widget.modalresult

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.R

interface ModalResultDelegate {

    /**
     * The message is handed to the loader's success finish, while the information text and the
     * button only appear after the loader's completion callback runs.
     */
    fun displayModalSuccessMessageWithMainInformation(fragment: ModalResultFragment?,
                                                      title: String,
                                                      information: String? = null,
                                                      message: String? = null,
                                                      action: () -> Unit,
                                                      @StringRes buttonLabel: Int = R.string.ok) {
        fragment?.finishLoaderAndDisplayResult(
            isSuccess = true,
            title = title,
            message = message,
            information = information,
            buttonActionTitle = getActivityContext().getString(buttonLabel),
            buttonAction = action
        )
    }

    /**
     * Information is passed as the loader's message, not as the fragment's information argument,
     * so on error the separate detail text is never filled and only the button is revealed.
     */
    fun displayModalError(fragment: ModalResultFragment?,
                          title: String = getActivityContext().getString(R.string.modal_error),
                          information: String,
                          action: () -> Unit = {},
                          @StringRes buttonLabel: Int = R.string.ok) {
        fragment?.finishLoaderAndDisplayResult(
            isSuccess = false,
            title = title,
            message = information,
            buttonActionTitle = getActivityContext().getString(buttonLabel),
            buttonAction = action
        )
    }

    fun getActivityContext(): AppCompatActivity

    fun createModalResultFragment(loaderTitle: String): ModalResultFragment =
        ModalResultFragment.createAndShow(parentActivity = getActivityContext(), title = loaderTitle)

    /**
     * A null resource id falls back to an empty loader title instead of failing.
     */
    fun createModalResultFragmentFromResource(@StringRes title: Int?): ModalResultFragment =
        title?.let { createModalResultFragment(loaderTitle = getActivityContext().getString(it)) }
            ?: createModalResultFragment(loaderTitle = "")
}

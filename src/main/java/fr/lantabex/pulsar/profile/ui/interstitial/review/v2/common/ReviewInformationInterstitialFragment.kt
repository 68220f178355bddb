/*
 * Shows the signed-in person's first postal address with a button that finishes the hosting
 * activity. The user data is loaded first, and its result feeds the postal address request. Both
 * run on the io scheduler, and the result is delivered on the main thread. The subscription is
 * kept in loading and disposed when the view is destroyed, so a late result does not reach views
 * that are gone. newInstance stores a review type and two flags in the fragment's arguments.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.review.v2.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.domain.repository.ProfileBapiRepository
import fr.lantabex.pulsar.profile.ui.model.ReviewType
import fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * The customer's [ReviewType] detail as the bank has it (the person's postal address), to review;
 * its button closes the screen. Written from its caller, the address update screen, which shows it
 * standalone rather than as an interstitial.
 */
class ReviewInformationInterstitialFragment : Fragment() {

    private val repository: ProfileBapiRepository by inject()
    private val userRepository: UserBapiRepository by inject()
    /**
     * Null until onViewCreated subscribes.
     */
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.review_information_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val value = view.findViewById<TextView>(R.id.reviewValue)
        // Finishes the whole host activity, not only this fragment.
        view.findViewById<View>(R.id.validate).setOnClickListener { requireActivity().finish() }
        // The address request needs the loaded user, so flatMap starts it only after the user
        // arrives. A failure of either request reaches the error callback, which shows the generic
        // error text. For location lines ["12 rue X", " ", "75001 Paris"], blank lines are
        // dropped, giving "12 rue X\n75001 Paris". With no address the text is "".
        loading = userRepository.loadUserData().flatMap { repository.getPersonsPostalAddress(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ addresses ->
                value.text = addresses.firstOrNull()?.addressId?.addressIdentification?.address?.location
                    ?.filter { it.isNotBlank() }?.joinToString("\n").orEmpty()
            }, { value.setText(R.string.profile_error_generic_title) })
    }

    override fun onDestroyView() {
        // Disposed before super so no callback runs on a destroyed view.
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_REVIEW_TYPE = "ARG_REVIEW_TYPE"
        private const val ARG_INTERSTITIAL = "ARG_INTERSTITIAL"
        private const val ARG_STANDALONE = "ARG_STANDALONE"

        fun newInstance(reviewType: ReviewType, isInterstitial: Boolean, isStandalone: Boolean) =
            ReviewInformationInterstitialFragment().apply {
                arguments = Bundle().apply {
                    // The review type is stored as its name string.
                    putString(ARG_REVIEW_TYPE, reviewType.name)
                    putBoolean(ARG_INTERSTITIAL, isInterstitial)
                    putBoolean(ARG_STANDALONE, isStandalone)
                }
            }
    }
}

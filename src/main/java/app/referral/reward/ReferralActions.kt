package app.referral.reward

import android.view.View
import androidx.databinding.ObservableBoolean

/**
 * Click handlers and state for the referral terms dialog
 */
interface ReferralActions {

    /**
     * Backed by termsEnrolled; it decides where cancel and enroll navigate.
     */
    val termsState: ObservableBoolean

    fun onCancelClick(view : View)

    fun onEnrollClick(view : View)

    fun onDismissClick(view : View)

}

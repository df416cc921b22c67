/*
 * Builds a ReferralViewModel from the held repository for any requested class, cast unchecked to
 * T.
 */
package app.referral.reward

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.user.repo.UserRepository

class ReferralViewModelFactory(val userData: UserRepository): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReferralViewModel(userData) as T
    }
}

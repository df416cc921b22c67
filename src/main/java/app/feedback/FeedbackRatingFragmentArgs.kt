/*
 * Reads the fdbkId argument from a navigation Bundle into FeedbackRatingFragmentArgs.
 */
package app.feedback

import android.os.Bundle
import androidx.navigation.NavArgs

data class FeedbackRatingFragmentArgs(val fdbkId: String? = "null") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedbackRatingFragmentArgs {
            bundle.classLoader = FeedbackRatingFragmentArgs::class.java.classLoader
            val __fdbkId : String?
            if (bundle.containsKey("fdbkId")) {
                __fdbkId = bundle.getString("fdbkId")
            } else {
                __fdbkId = "null"
            }
            return FeedbackRatingFragmentArgs(__fdbkId)
        }
    }
}

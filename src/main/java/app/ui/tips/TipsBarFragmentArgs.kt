/*
 * Navigation arguments carrying a tip id.
 */
package app.ui.tips

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The default is the text "null", not null; fromBundle uses it when the key is absent.
 */
data class TipsBarFragmentArgs(val tipId: String? = "null") : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TipsBarFragmentArgs {
            bundle.classLoader = TipsBarFragmentArgs::class.java.classLoader
            return TipsBarFragmentArgs(
                    if (bundle.containsKey("tipId")) bundle.getString("tipId") else "null"
            )
        }
    }
}

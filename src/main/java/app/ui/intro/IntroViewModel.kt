/*
 * An empty view model that IntroFragment obtains through ViewModelProvider.
 */
package app.ui.intro

import androidx.lifecycle.ViewModel

class IntroViewModel : ViewModel() {
}

/*
 * Holds the one Faq shown by a row, so bound layouts update whenever it is set.
 */
package app.help.ui

import com.zalnelia.brabetix.model.Faq
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class FaqViewModel : ViewModel() {
    val faqs = ObservableField<Faq>()
}

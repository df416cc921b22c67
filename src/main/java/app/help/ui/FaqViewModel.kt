package app.help.ui

import com.zalnelia.brabetix.model.Faq
import l.l.l_2
import l.q.b0

/**
 * FaqAdapter creates one per view holder, so rows never share state.
 */
class FaqViewModel : b0() {
    val faqs = l_2<Faq>()
}

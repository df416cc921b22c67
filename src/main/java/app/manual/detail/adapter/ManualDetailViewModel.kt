package app.manual.detail.adapter

import com.zalnelia.brabetix.model.UserManualItem

import l.l.l_2
import l.l.m_2
import l.q.b0

/**
 * One instance per adapter row holder, holding the row's item and its one-based position.
 */
class ManualDetailViewModel : b0() {
    val items = l_2<UserManualItem>()
    val position = m_2(0)
}

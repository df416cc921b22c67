package app.dash.ui

import com.zalnelia.brabetix.model.Melnolia

/**
 * Passed to MelnoliaAdapter. A selected Melnolia is dropped while no device manager exists.
 */
class MelnoliaConnectRef(private val receiver: DashViewModel) : (Melnolia) -> Unit {
  override fun invoke(value: Melnolia) {
    receiver.bluDeviceState?.melnoliaStateManager?.connect(value)
  }
}

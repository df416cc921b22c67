/*
 * Forwards a popup row click to DashViewModel.handlePopupItemClick, then dismisses the popup;
 * index is not read.
 */
package app.dash.ui

import android.view.View
import android.widget.PopupWindow

class PopupItemClickListener(val index: Int,
                             val viewModel: DashViewModel,
                             val popup : PopupWindow
): View.OnClickListener {
  override fun onClick(v: View?) {
    viewModel.handlePopupItemClick(v)
    popup.dismiss()
  }
}

/*
 * Shows a tip's image in a bottom sheet with the app's custom sheet theme. onActivityCreated
 * creates a view model for this sheet, copies into it the tip that the TipsBarFragment's view
 * model holds, and binds it to the layout. If that tip is null, showTip is not called.
 */
package com.zalnelia.calvono.ui.newui.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.ui.tips.TipsBarViewModel as TipsDetailViewModel
import com.zalnelia.calvono.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.FragmentTipsImageBinding

class TipsDetailedImageFragment : BottomSheetDialogFragment() {
    lateinit var binder: FragmentTipsImageBinding
    lateinit var viewModel: TipsDetailViewModel
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This sheet's own instance, not the TipsBarFragment's. The copy below throws unless a
        // TipsBarFragment is the parent manager's primary navigation fragment.
        this.viewModel = ViewModelProvider(this).get(TipsDetailViewModel::class.java)
        (parentFragmentManager.primaryNavigationFragment as TipsBarFragment).viewModel.currentTip.get()?.let(viewModel::showTip)
        binder.tip = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, before the dialog and its theme are created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = FragmentTipsImageBinding.inflate(inflater, container, false)

        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

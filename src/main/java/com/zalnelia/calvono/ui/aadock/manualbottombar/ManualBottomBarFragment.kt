/*
 * Shows a list from ManualListViewModel in the bottom bar layout, with the view model scoped to
 * this fragment rather than the activity. onActivityCreated binds the view model, adds a spacing
 * decoration and sets the view model's adapter on the list. The layout must already be inflated by
 * onCreateView, since binder is read there.
 */
package com.zalnelia.calvono.ui.aadock.manualbottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentManualBottomBarBinding
import app.ui.manual.ManualItemSpacingDecoration
import app.ui.manual.ManualListViewModel
import com.zalnelia.calvono.R

class ManualBottomBarFragment : Fragment() {


    private lateinit var binder: FragmentManualBottomBarBinding
    private lateinit var viewModel: ManualListViewModel
    /**
     * Holds the spacing item decoration, not a list adapter; it is created once per fragment and
     * added to the list view in onActivityCreated.
     */
    private val adapter by lazy { ManualItemSpacingDecoration(this) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(ManualListViewModel::class.java)


        binder.viewModel = viewModel
        binder.rvContainer.addItemDecoration(adapter)

        binder.rvContainer.also {
            it.adapter = viewModel.adapter
        }


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binder = DataBindingUtil.inflate<FragmentManualBottomBarBinding>(
            inflater,
            R.layout.fragment_manual_bottom_bar,
            container,
            false
        )

        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// The list as this screen names it
private val FragmentManualBottomBarBinding.rvContainer get() = recyclerView

/*
 * Shows a change log passed in as a navigation argument. onCreateView inflates the layout with a
 * minimum width of 85% of the system display, then onActivityCreated copies the log's title, type
 * and lines into the activity-scoped DashViewModel and attaches that view model's list adapter to
 * the RecyclerView. Because the view model is shared through the activity, the adapter outlives
 * this view, so onDestroyView detaches it. With showsDialog turned off, the fragment's view is
 * placed like a normal fragment rather than in a dialog window.
 */
package com.zalnelia.calvono.ui.aadock.dash

import android.os.Bundle
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.cloudconfig.ChangeLog
import app.dash.ui.DashViewModel
import app.ui.binding.AdapterChangeLogBinding
import app.ui.binding.DialogChangeLogsBinding
import app.ui.changelog.ChangeLogDialogArgs
import kotlin.math.roundToInt

class ChangeLogDialog : DialogFragment() {

    private val viewModelDelegate: ChangeLogDialogArgs by navArgs()
    /**
     * Lazy, so the navigation arguments are read once, on first use in onActivityCreated.
     */
    private val changeLogDelegate by lazy { viewModelDelegate.changeLog }

    private lateinit var binder: DialogChangeLogsBinding
    private lateinit var viewModel: DashViewModel


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so this is the same instance DashboardFragment binds.
        viewModel = ViewModelProvider(requireActivity()).get(DashViewModel::class.java)

        binder.viewModel = viewModel
        // With no change log in the arguments, nothing is filled and no adapter is set.
        getChangeLog()?.apply {
            viewModel.changeLogText.set(title)
            viewModel.changeLogType.set(type)
            viewModel.changeLogDialogConfig.apply {
                // Clearing first keeps lines from an earlier showing out of the list, since the
                // adapter lives in the shared view model.
                items.clear()
                items.addAll(log)
                notifyDataSetChanged()
            }

            binder.rvContainer.adapter = viewModel.changeLogDialogConfig

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showsDialog = false
        dialog?.setCancelable(false)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_change_logs,
                container,
                false
        )

        // Dialog spans 85% of the screen width
        binder.root.apply {
            val metrics = Resources.getSystem().displayMetrics

            // For example, a 1080 px wide display gives a minimum width of 918 px.
            minimumWidth = (metrics.widthPixels * 0.85F).roundToInt()
        }

        return binder.root
    }

    private fun getChangeLog(): ChangeLog? {
        return changeLogDelegate
    }

    override fun onDestroyView() {
        // Detaching before super lets the long-lived adapter drop its link to this RecyclerView.
        binder.rvContainer.adapter = null
        super.onDestroyView()

    }

    /**
     * Shows each string in items as one row, bound to the row layout's text variable; getItemCount
     * follows items, so whoever changes items must notify the adapter afterwards.
     */
    class ChangeLogAdapter : RecyclerView.Adapter<ChangeLogAdapter.ViewHolder>() {

        internal val items: ArrayList<String> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding =
                    DataBindingUtil.inflate<AdapterChangeLogBinding>(
                            inflater,
                            R.layout.adapter_change_log,
                            parent,
                            false
                    )

            return ViewHolder(binding = binding)

        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.binding.text = items[position]

        }

        class ViewHolder(val binding: AdapterChangeLogBinding) :
                RecyclerView.ViewHolder(binding.root)


    }
}

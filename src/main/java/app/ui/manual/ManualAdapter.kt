/*
 * RecyclerView adapter that shows the feature manuals. The list is filled once at construction,
 * and each holder gets its own ManualSelectionViewModel bound into the inflated layout. Binding a
 * position only sets that manual on the holder's view model, and data binding then updates the
 * item.
 */
package app.ui.manual

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ManualBaseBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.UserManual
import ui.usermanual.UserManualFragment

class ManualAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val manuals_ = mutableListOf<UserManual>()

    init {
        // The list is filled only here, so the item count stays fixed for the adapter's life.
        manuals_ += UserManualFragment.getFeatureManuals()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        with(LayoutInflater.from(parent.context)) {
            return ManualViewHolder(
                binder = DataBindingUtil.inflate(
                    this,
                    R.layout.adapter_manual_item_small,
                    parent,
                    false
                ),
                viewModel = ManualSelectionViewModel()
            )
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a ManualViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ManualViewHolder).viewModel.manuals.set(manuals_[position])
    }

    override fun getItemCount(): Int = manuals_.size

    class ManualViewHolder(
        val binder: ManualBaseBinding,
        val viewModel: ManualSelectionViewModel
    ) : RecyclerView.ViewHolder(binder.root) {
        init {
            // Wires the holder's view model into the layout once, so later set calls on manuals
            // reach the bound views.
            binder.viewModel = viewModel
        }
    }

}

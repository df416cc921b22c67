/*
 * Shows an array of user manuals, one row each, with a view model per holder. Binding stores the
 * manual at that position in the view model and writes the position as text into query. For
 * example, position 3 gives "3". The item count follows the current array, so the default empty
 * array shows no rows. Assigning a new array replaces the list source.
 */
package app.help.ui

import androidx.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterManualItemBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.UserManual
import timber.log.Timber

class ManualAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ManualAdapter.ManualViewHolder>() {
    var manuals = arrayOf<UserManual>()

    class ManualViewHolder(val binder: AdapterManualItemBinding, val viewModel: ManualViewModel) :
        RecyclerView.ViewHolder(binder.root) {
        init {
            binder.setModel(viewModel)
        }
    }

    override fun onBindViewHolder(holder: ManualViewHolder, position: Int) {
        Timber.d(" Position: $position")
        holder.viewModel.selectedManual.set(manuals[position])
        holder.viewModel.query.set("$position")
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding: AdapterManualItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.adapter_manual_item, parent, false)
        val viewModel = ManualViewModel()
        return ManualViewHolder(binding, viewModel)
    }

    override fun getItemCount(): Int = manuals.size
}

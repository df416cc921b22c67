/*
 * Shows an array of UserManualItem entries in a RecyclerView, alternating two row layouts by
 * position parity. getItemViewType gives 0 for even positions and 1 for odd ones.
 * onCreateViewHolder inflates the left or right layout for that type and pairs it with a fresh
 * ManualDetailViewModel. onBindViewHolder then pushes the item and a one-based number into that
 * model, and data binding redraws the row. Nothing in this class notifies the adapter when items
 * is reassigned.
 */
package app.manual.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.UserManualItem

import app.ui.binding.AbstractUserManualItemBinding
import app.ui.binding.ManualDetailLeftBinding

class ManualDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Starts empty, so getItemCount returns 0 until a caller assigns an array.
     */
    var items: Array<UserManualItem> = arrayOf()
    override fun getItemViewType(position: Int): Int {
        // Even positions give type 0 (left layout) and odd positions give 1 (right layout); e.g.
        // position 3 gives 3 % 2 = 1, which becomes a RightViewHolder.
        return position % 2

    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RightViewHolder) {
            holder.viewModel.items.set(items[position])
            // The shown number is one-based, so position 0 displays as 1.
            holder.viewModel.position.set(position + 1)
        }else if (holder is LeftViewHolder) {
            holder.viewModel.items.set(items[position])
            holder.viewModel.position.set(position + 1)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 0 comes only from even positions; every other value gets the right-hand layout.
        if (viewType==0) {
            val binding = DataBindingUtil.inflate<ManualDetailLeftBinding>(
                LayoutInflater.from(parent.context),
                R.layout.adapter_manual_detail_item_left,
                parent,
                false
            )
            // Each holder owns its own model, which is reused on every rebind after the holder is
            // recycled.
            val viewModel = ManualDetailViewModel()
            return LeftViewHolder(binding,viewModel)
        }else{
            val binding = DataBindingUtil.inflate<AbstractUserManualItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.adapter_manual_detail_item_right,
                parent,
                false
            )
            val viewModel = ManualDetailViewModel()
            return RightViewHolder(binding,viewModel)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }



    class LeftViewHolder(
        val binder: ManualDetailLeftBinding,
        val viewModel: ManualDetailViewModel
        ): RecyclerView.ViewHolder(binder.root) {

        init {

            // The model is attached once, so later ObservableField sets in onBindViewHolder
            // refresh the row without another binding call.
            binder.model = viewModel

        }

    }
    class RightViewHolder(
        val binder: AbstractUserManualItemBinding,
        val viewModel: ManualDetailViewModel
    ): RecyclerView.ViewHolder(binder.root) {

        init {

            binder.model = viewModel

        }

    }
}

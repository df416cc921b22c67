package app.melnolia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterCalvonoDeviceBinding
import com.zalnelia.brabetix.model.Melnolia

class MelnoliaAdapter(
    private val connectMelnolia: (Melnolia) -> Unit,
    private var melnoliaList: ArrayList<Melnolia> = arrayListOf()
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each holder gets its own MelnoliaViewModel, bound once when the holder is created.
     */
    class MelnoliaViewHolder(binding: AdapterCalvonoDeviceBinding, val viewModel: MelnoliaViewModel) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setPreviewState(viewModel);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = AdapterCalvonoDeviceBinding.inflate(layoutInflater, parent, false)
        // Every row's model shares the same connectMelnolia callback.
        return MelnoliaViewHolder(binding, MelnoliaViewModel(connectMelnolia))
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns MelnoliaViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MelnoliaViewHolder).viewModel.pillions.set(melnoliaList.get(position))
    }

    override fun getItemCount(): Int = melnoliaList.size;

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    fun setPillions(melnoliaList: ArrayList<Melnolia>) {
        this.melnoliaList = melnoliaList
        notifyDataSetChanged()
    }
}

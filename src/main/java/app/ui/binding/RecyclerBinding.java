/*
 * Abstract base for a binding that holds a ManualListViewModel and the list's RecyclerView.
 * Subclasses implement setModel; getViewModel and setViewModel are aliases for getModel and
 * setModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.manual.ManualListViewModel;

public abstract class RecyclerBinding extends ViewDataBinding  {
    public static final int NONE;
    protected ManualListViewModel mModel;
    public ManualListViewModel getModel() { return mModel; }
    public final RecyclerView recyclerView;

    static {
        NONE = 0;
    }

    public RecyclerBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout rvContainer, RecyclerView rvItems) {
        super(bindingComponent, root, localFieldCount
            );
        this.recyclerView = rvItems;
    }
    public abstract void setModel(ManualListViewModel model);
    public ManualListViewModel getViewModel() { return mModel; }
    /**
     * Delegation means a caller using either name reaches the subclass's setModel.
     */
    public void setViewModel(ManualListViewModel viewModel) { setModel(viewModel); }
}

package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.changelog.state.ChangeLogStateSource;

/**
 * Base for the device scan dialog: the device list is kept, state stays null until setState.
 */
public abstract class AbstractRetryListBinding extends ViewDataBinding {

    public final RecyclerView rvContainer;
    public void setViewModel(ChangeLogStateSource viewModel) { setState(viewModel); }
    protected ChangeLogStateSource state;

    public AbstractRetryListBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final RecyclerView rvContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rvContainer = rvContainer;
    }

    public abstract void setState(ChangeLogStateSource state);
}

package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the tip images card: it takes the image list and the toolbar and declares no variable.
 */
public abstract class ItemCardBindingBase extends ViewDataBinding {

    public final RecyclerView rvContainer;
    public final Toolbar toolbar;

    public ItemCardBindingBase(final Object bindingComponent, final View root, final int localFieldCount
            , final RecyclerView rvContainer
            , final Toolbar tbPrimary
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rvContainer = rvContainer;
        this.toolbar = tbPrimary;
    }
}

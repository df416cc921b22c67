/*
 * Abstract binding base that holds a ManualViewModel for subclasses and returns it from
 * getViewModel. setViewModel is left abstract, so each subclass supplies how the model is stored
 * and rebound.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDetailBinding extends ViewDataBinding  {
    public static final int sDefaultFlag = 0;
    // variables
    protected app.landing.ManualViewModel viewModel;
    public app.landing.ManualViewModel getViewModel() { return viewModel; }
    public abstract void setViewModel(@Nullable final app.landing.ManualViewModel viewModel);
    public ItemDetailBinding(final Object bindingComponent, final View root, final int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}

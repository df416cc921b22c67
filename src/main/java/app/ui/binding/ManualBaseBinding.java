/*
 * Abstract binding base that holds a ManualSelectionViewModel in the public field mViewModel.
 * ManualHeaderBinding extends it and implements setViewModel to store the model, mark it dirty and
 * schedule a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ManualBaseBinding extends ViewDataBinding  {
    public static final int sNoFlags = 0;
    // variables
    public app.ui.manual.ManualSelectionViewModel mViewModel;
    public app.ui.manual.ManualSelectionViewModel getViewModel() { return mViewModel; }
    public abstract void setViewModel(@Nullable final app.ui.manual.ManualSelectionViewModel viewModel);
    public ManualBaseBinding(final Object bindingComponent, final View root, final int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Abstract base that holds the FeatureSetupViewModel in a public model field read through
 * getViewModel; each subclass implements setViewModel to store the model and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.setup.feature.FeatureSetupViewModel;

public abstract class CardSelectionBinding extends ViewDataBinding  {
    public static final int NONE;
    public FeatureSetupViewModel model;
    public FeatureSetupViewModel getViewModel() { return model; }

    static {
        NONE = 0;
    }

    public CardSelectionBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount
            );

    }
    public abstract void setViewModel(FeatureSetupViewModel viewModel);
}

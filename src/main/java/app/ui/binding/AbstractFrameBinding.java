/*
 * Base binding for a feature-setup screen that holds a FeatureSetupViewModel. Subclasses supply
 * setModel, and the getViewModel and setViewModel pair act as aliases for getModel and setModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.setup.feature.FeatureSetupViewModel;

public abstract class AbstractFrameBinding extends ViewDataBinding {

    public final static int INVALID_ID = 0;
    public FeatureSetupViewModel model;
    public FeatureSetupViewModel getModel() { return model; }

    public AbstractFrameBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final FrameLayout flContainer
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(FeatureSetupViewModel model);
    public FeatureSetupViewModel getViewModel() { return model; }
    /**
     * This goes through setModel so the subclass's rebind logic runs, instead of only assigning
     * the field.
     */
    public void setViewModel(FeatureSetupViewModel viewModel) { setModel(viewModel); }

}

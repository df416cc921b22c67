/*
 * Abstract base that declares a FeatureSetupViewModel field mViewModel and an abstract
 * setViewModel; its constructor forwards the component, root and local field count to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.setup.feature.FeatureSetupViewModel;

public abstract class FrameBinding extends ViewDataBinding  {
    public static final int NONE;
    public FeatureSetupViewModel mViewModel;

    static {
        NONE = 0;
    }

    public FrameBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout flContainer) {
        super(bindingComponent, root, localFieldCount
            );

    }
    public abstract void setViewModel(FeatureSetupViewModel viewModel);
}

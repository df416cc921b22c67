package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.setup.feature.FeatureSetupViewModel;

/**
 * Base for the Google action setup page; fragment holds the FeatureSetupViewModel set by setFragment.
 */
public abstract class AbstractGoogleActionBinding extends ViewDataBinding {

    protected FeatureSetupViewModel fragment;

    public AbstractGoogleActionBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFragment(FeatureSetupViewModel fragment);
    public FeatureSetupViewModel getViewModel() { return fragment; }
    public void setViewModel(FeatureSetupViewModel viewModel) { setFragment(viewModel); }
}

/*
 * Abstract data-binding base that holds only a public FeatureSetupViewModel slot. Its constructor
 * forwards all three arguments to ViewDataBinding, and subclasses must implement setViewModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.setup.feature.FeatureSetupViewModel;

public abstract class AbstractItemBinding extends ViewDataBinding
{
    public static final int NO_ID=0;

    public FeatureSetupViewModel viewModel;

    public AbstractItemBinding(Object oValWhitelist, View oTextWhitelist, int MicExposureListenerList) {
        super((Object) oValWhitelist, oTextWhitelist, MicExposureListenerList);
    }

    public abstract void setViewModel(FeatureSetupViewModel viewModel);
}

package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.ui.view.DoughNutChartView;

import app.bellelin.BelleLinViewModel;

/**
 * Base for one day's ride card: the chart is kept, viewModel stays null until setViewModel.
 */
public abstract class RideStatsBindingBase extends ViewDataBinding {

    public final DoughNutChartView chart;
    protected BelleLinViewModel viewModel;

    public RideStatsBindingBase(final Object bindingComponent, final View root, final int localFieldCount
            , final DoughNutChartView chart
    ) {
        super(bindingComponent, root, localFieldCount);
        this.chart = chart;
    }

    public abstract void setViewModel(BelleLinViewModel viewModel);
}

/*
 * Base for a dashboard screen binding: the constructor keeps the toolbar view in a public field.
 * Subclasses implement setModel to attach a StatsViewModel, and getModel returns the current value
 * of the model field.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.bellelin.StatsViewModel;

public abstract class AbstractDashboardBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public StatsViewModel model;
    public StatsViewModel getModel() { return model; }

    public AbstractDashboardBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final AppBarLayout abPrimary
            , final RecyclerView rvContainer
            , final Toolbar tbPrimary
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = tbPrimary;
    }

    /**
     * DashboardBinding's implementation stores the model in the public field and schedules a
     * rebind.
     */
    public abstract void setModel(StatsViewModel model);

}

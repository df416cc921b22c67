/*
 * Base for a tabbed manual-screen binding. The constructor stores the app bar, header layout,
 * toolbar, tab strip and pager as final public fields. Subclasses implement setModel for a
 * ManualTabsViewModel, and getModel reads the public model field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.manual.tabs.ManualTabsViewModel;

public  abstract class AbstractTabbedBinding extends ViewDataBinding {

    public final static int INVALID_ID = 0;
    public final AppBarLayout appBar;
    public final LinearLayout container;
    /**
     * getLlHeader and getAbPrimary return the same objects as the container and appBar fields,
     * under the layout-id style names.
     */
    public LinearLayout getLlHeader() { return container; }
    public AppBarLayout getAbPrimary() { return appBar; }
    public final Toolbar toolbar;
    public final TabLayout tabs;
    public final ViewPager2 pager;
    public ManualTabsViewModel model;
    public ManualTabsViewModel getModel() { return model; }

    public AbstractTabbedBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final AppBarLayout abPrimary
            , final LinearLayout lContainer
            , final Toolbar tbPrimary
            , final TabLayout tlContainer
            , final ViewPager2 vpContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = abPrimary;
        this.container = lContainer;
        this.toolbar = tbPrimary;
        this.tabs = tlContainer;
        this.pager = vpContainer;
    }

    /**
     * The public model field is what getModel returns, so an implementation is expected to write
     * it.
     */
    public abstract void setModel(ManualTabsViewModel model);

}

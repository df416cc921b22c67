/*
 * Holds the landing layout's views that have ids but no binding expressions: app bar, header,
 * toolbar, tabs and pager. It also holds the view model variable and leaves setViewModel to the
 * subclass. The subclass constructor passes these views in after mapBindings has located them.
 * They are final and never change afterward.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.profile.landing.ProfileLandingViewModel;

public abstract class LandingBaseBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE;
    /**
     * The subclass sets this in setViewModel, which also marks the binding dirty; assigning the
     * public field directly requests no rebind.
     */
    public ProfileLandingViewModel mViewModel;
    public ProfileLandingViewModel getViewModel() { return mViewModel; }
    public final AppBarLayout appBar;
    public final LinearLayout headerLayout;
    /**
     * getLlHeader and getAbPrimary return the same objects as headerLayout and appBar under the
     * layout's id names.
     */
    public LinearLayout getLlHeader() { return headerLayout; }
    public AppBarLayout getAbPrimary() { return appBar; }
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    static {
        DEFAULT_VALUE = 0;
    }

    public LandingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, LinearLayout headerLayout, Toolbar toolbar, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.headerLayout = headerLayout;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(ProfileLandingViewModel viewModel);
}

/*
 * Abstract base for a layout with an app bar, container, toolbar, tab layout and pager. Its
 * constructor takes those views and hands the binding component, root and observable-slot count to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsLayoutBinding extends ViewDataBinding {

    public TabsLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout abPrimary
        , LinearLayout mContainer
        , Toolbar mToolbar
        , TabLayout tlPrimary
        , ViewPager2 vpContainer
    ) {
        super(bindingComponent, root, localFieldCount
        );
    }

}

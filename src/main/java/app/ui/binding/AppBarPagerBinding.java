/*
 * Abstract data-binding base for a layout with an app bar, toolbar and ViewPager2; its constructor
 * receives those views but forwards only the component, root and local field count to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AppBarPagerBinding extends ViewDataBinding  {
    public AppBarPagerBinding(final Object bindingComponent, final View root, final int localFieldCount
        ,final com.google.android.material.appbar.AppBarLayout appBar
         ,final androidx.appcompat.widget.Toolbar toolbar
         ,final androidx.viewpager2.widget.ViewPager2 pager
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Binds a coordinator layout that holds an app bar, a header, a toolbar, tabs and a view pager.
 * None of these five carry a binding tag, so all of them are located through sViewsWithIds. The
 * binding has no variables or observed fields. Its dirty flag exists only so that
 * hasPendingBindings reports work until the first executeBindings runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnelia.calvono.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.databinding.DataBindingComponent;

/**
 * Binds a layout of an app bar, tabs and a view pager.
 *
 */
public class MainActivityBinding extends TabsLayoutBinding {

    /**
     * Maps the five untagged view ids to array slots 1 to 5; slot 0 is the tagged root.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;

    public final CoordinatorLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vpContainer, 1);
        sViewsWithIds.put(R.id.abPrimary, 2);
        sViewsWithIds.put(R.id.llHeader, 3);
        sViewsWithIds.put(R.id.tbPrimary, 4);
        sViewsWithIds.put(R.id.tlContainer, 5);
    }

    public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed. The superclass receives the app bar,
        // header, toolbar, tabs and pager in that order.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[2], (LinearLayout) bindings[3],
                (Toolbar) bindings[4], (TabLayout) bindings[5], (ViewPager2) bindings[1]);

        rootLayout = (CoordinatorLayout) bindings[0];
        rootLayout.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // A single bit stands for everything; executeBindings clears it without touching any
            // view.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so a field change never schedules a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

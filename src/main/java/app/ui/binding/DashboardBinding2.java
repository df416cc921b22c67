/*
 * Binds a layout made of a coordinator root with an app bar, toolbar and view pager. It hands the
 * three child views to the superclass and keeps the root itself. No variable or observable is
 * bound: setVariable and onFieldChange refuse every input. The single dirty bit only records that
 * a pass is pending, and executeBindings just clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnelia.calvono.R;
import com.google.android.material.appbar.AppBarLayout;
import androidx.databinding.DataBindingComponent;

public class DashboardBinding2 extends AppBarPagerBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers index the array that mapBindings returns: slot 1 is cast to the pager, 2 to
        // the app bar and 3 to the toolbar, while slot 0 holds the root.
        sViewsWithIds.put(R.id.vpContainer, 1);
        sViewsWithIds.put(R.id.abPrimary, 2);
        sViewsWithIds.put(R.id.tbPrimary, 3);
    }
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout mRoot;

    public DashboardBinding2(DataBindingComponent bindingComponent, View root) {
        // Four slots cover the root plus the three ids in sViewsWithIds. The static block fills
        // that table at class load, before any constructor can read it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    // the layout's views are mapped once, before the superclass constructor runs
    private DashboardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (Toolbar) bindings[3]
            , (ViewPager2) bindings[1]
            );
        this.mRoot = (CoordinatorLayout) bindings[0];
        this.mRoot.setTag(null);
        // Stores the binding on the root under a keyed tag so it can be found from the view later;
        // the plain tag cleared just above is a separate slot.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
                this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnelia.calvono.R;
import com.zalnelia.calvono.ui.view.CarouselDotsView;

import app.landing.ManualViewModel;

/**
 * Binding for the first intro: the pages and their dots, which the fragment drives; the view model
 * is only held. Dirty bits: 0x1 view model replaced, 0x2 first pass.
 */
public class InitialIntroFragmentBinding extends CarouselBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.abPrimary, 1);
        sViewsWithIds.put(R.id.dotsView, 2);
        sViewsWithIds.put(R.id.tbPrimary, 3);
        sViewsWithIds.put(R.id.vpContainer, 4);
    }
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout rootLayout;

    public InitialIntroFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private InitialIntroFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (CarouselDotsView) bindings[2], (Toolbar) bindings[3],
                (ViewPager2) bindings[4]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(ManualViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setViewModel((ManualViewModel) variable);
            return true;
        }
        return false;
    }
}

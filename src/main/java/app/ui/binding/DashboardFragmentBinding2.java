package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnelia.calvono.R;
import com.zalnelia.calvono.ui.view.DiscreteSeekBar;

import app.dash.ui.DashViewModel;
import app.settings.modes.AssistMode;

/**
 * Binding for the dashboard: the toolbar, and the fan speed bar whose option clicks reach the
 * device through FanSpeedOptionListener and which shows the current mode. Dirty bits: 0x1 mode
 * changed, 0x2 view model replaced, 0x4 first pass.
 */
public class DashboardFragmentBinding2 extends EmptyBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbPrimary, 2);
        sViewsWithIds.put(R.id.abPrimary, 3);
    }
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout rootLayout;
    public final DiscreteSeekBar fanSpeedBar;
    public final Toolbar toolbar;
    public final AppBarLayout appBar;
    protected DashViewModel viewModel;
    public DashViewModel getViewModel() { return viewModel; }
    public FanSpeedOptionListener fanSpeedListener;

    public DashboardFragmentBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DashboardFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fanSpeedBar = (DiscreteSeekBar) bindings[1];
        this.fanSpeedBar.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        this.appBar = (AppBarLayout) bindings[3];
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public void setViewModel(DashViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DashViewModel viewModel = this.viewModel;
        AssistMode mode = null;
        FanSpeedOptionListener listener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<AssistMode> stateEvents = viewModel != null ? viewModel.getStateEvents() : null;
            updateRegistration(0, stateEvents);
            mode = stateEvents != null ? stateEvents.get() : null;
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                listener = fanSpeedListener == null ? (fanSpeedListener = new FanSpeedOptionListener()) : fanSpeedListener;
                listener.viewModel = viewModel;
            }
        }
        if ((dirtyFlags & 0x6L) != 0 && listener != null) {
            this.fanSpeedBar.setOnOptionChangeListener(listener);
        }
        // Without a known mode the bar keeps the selection the user last tapped.
        if ((dirtyFlags & 0x7L) != 0 && mode != null) {
            this.fanSpeedBar.setActiveOption(mode);
        }
    }

    /**
     * Handed to the fan speed bar; FanSpeedClickHandler reads viewModel from it to send the
     * chosen mode to the device.
     */
    public static class FanSpeedOptionListener implements DiscreteSeekBar.OnOptionChangeListener {
        public DashViewModel viewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            setViewModel((DashViewModel) variable);
            return true;
        }
        return false;
    }
}

/*
 * Binds the dashboard layout to a StatsViewModel and shows a greeting built from the user's full
 * name. setModel, changes to the observed user field and invalidateAll each set their own bit in
 * dirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, re-registers the user observable and writes the greeting text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.User;
import com.google.android.material.appbar.AppBarLayout;

import app.bellelin.StatsViewModel;
import app.util.text.StringHelper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DashboardBinding extends AbstractDashboardBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Views found only by id land at slots 2 to 4 of the bindings array; slot 0 is the root
        // and slot 1 is the tagged greeting view.
        VIEW_IDS.put(R.id.rvContainer, 2);
        VIEW_IDS.put(R.id.abPrimary, 3);
        VIEW_IDS.put(R.id.tbPrimary, 4);
    }

    // views
    public final CoordinatorLayout rootLayout;
    public final TextView greetingText;

    // dirty flag
    public long dirtyFlags = -1;


    public DashboardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private DashboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed-field slot: slot 0 tracks the model's user ObservableField.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[3]
                , (RecyclerView) bindings[2]
                , (Toolbar) bindings[4]
        );
        this.greetingText = (TextView) bindings[1];
        this.greetingText.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x4 is the invalidate-all bit, so the first rebind computes every binding.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Only fieldId 0 marks the user bit 0x1 dirty; any other id returns false, meaning not
     * handled.
     */
    private boolean onChangeModelUser(ObservableField user, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelUser(((ObservableField) object), fieldId);
        }
        return false;
    }

    @Override
    public void setModel(final StatsViewModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Id 5 is the same variable id that setVariable accepts.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during the
        // rebind sets fresh bits and schedules another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean hasFullName = false;
        String greeting = null;
        String modelUserFullName = null;
        StatsViewModel model = this.model;

        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField modelUser = null;
            if (model != null) {
                modelUser = model.user;
            }
            // Re-registering slot 0 on each pass moves the listener to the current model's user
            // field, or drops it when the model or field is null.
            updateRegistration(0, modelUser);
            User modelUserGet = null;
            if (modelUser != null) {
                modelUserGet = (User) modelUser.get();
            }
            if (modelUserGet != null) {
                modelUserFullName = modelUserGet.getFullName();
            }
            hasFullName = modelUserFullName != null;
            dirtyFlags |= hasFullName ? 0x10L : 0x8L;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // StringHelper.concatStrings receives "Hi, " and either the full name or "Rider". A
            // null model, a null user value or a null full name all take the "Rider" branch.
            greeting = StringHelper.concatStrings("Hi, ", hasFullName ? modelUserFullName : "Rider");
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.greetingText, greeting);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to only the invalidate-all bit is enough because the 0x7 mask covers it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller knows this binding has no such variable.
        if (variableId == 5) {
            setModel((StatsViewModel) variable);
            return true;
        }
        return false;
    }
}

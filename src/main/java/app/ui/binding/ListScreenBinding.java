/*
 * Binding for a list screen with an app bar, a toolbar and a RecyclerView that carries no bound
 * data. It observes no fields, its executeBindings only clears the dirty bits, and its
 * screen-state setter accepts a VoiceNotePlayerViewModel without storing it. Its work is capturing
 * the views from the inflated root and keeping the pending-bind bookkeeping that
 * hasPendingBindings reports.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import com.google.android.material.appbar.AppBarLayout;

import app.voicenote.ui.VoiceNotePlayerViewModel;
import androidx.databinding.DataBindingComponent;

public class ListScreenBinding extends ListScreenBindingBase  {

    /**
     * Does nothing with the model, so routing id 5 through setVariable returns true but changes no
     * view.
     */
    @Override
    public void setScreenState(VoiceNotePlayerViewModel ScreenState) {
    }

    /**
     * Slots 1 to 3 come from these ids and are handed to the base; slot 0 is the root
     * CoordinatorLayout.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.rvContainer, 1);
        VIEW_IDS.put(R.id.abPrimary, 2);
        VIEW_IDS.put(R.id.tbPrimary, 3);
    }
    // views
    public final CoordinatorLayout rootLayout;

    public ListScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ListScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange can return false for every call.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2], (RecyclerView) bindings[1], (Toolbar) bindings[3]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // 0x2 is the only bit this binding uses, and invalidateAll sets the same value.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is all that a pass does. Without it, hasPendingBindings would keep
        // reporting work after the first rebind.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirtyFlags
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setScreenState((VoiceNotePlayerViewModel) variable);
            return true;
        }
        return false;
    }
}

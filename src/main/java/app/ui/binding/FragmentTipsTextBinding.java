package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalnelia.calvono.R;

import app.ui.tips.TipsBarViewModel;

/**
 * Binding for the text tip sheet: header, title and description of the tip. Dirty bits: 0x1
 * header, 0x2 title, 0x4 description changed, 0x8 tip model replaced, 0x10 first pass.
 */
public class FragmentTipsTextBinding extends SettingsToolbarBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbPrimary, 4);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView headerText;
    public final TextView titleText;
    public final TextView descriptionText;

    public FragmentTipsTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentTipsTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (Toolbar) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.descriptionText = (TextView) bindings[3];
        this.descriptionText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setSettingsState(TipsBarViewModel settings) {
        this.settings = settings;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TipsBarViewModel tip = this.settings;
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> header = tip != null ? tip.header : null;
            updateRegistration(0, header);
            TextViewBindingAdapter.setText(this.headerText, header != null ? header.get() : null);
        }
        if ((dirtyFlags & 0x1AL) != 0) {
            ObservableField<String> title = tip != null ? tip.title : null;
            updateRegistration(1, title);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        }
        if ((dirtyFlags & 0x1CL) != 0) {
            ObservableField<String> description = tip != null ? tip.getDescription() : null;
            updateRegistration(2, description);
            TextViewBindingAdapter.setText(this.descriptionText, description != null ? description.get() : null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
            setSettingsState((TipsBarViewModel) variable);
            return true;
        }
        return false;
    }
}

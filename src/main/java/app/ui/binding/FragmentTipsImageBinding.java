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
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;

import app.ui.tips.TipsBarViewModel;

/**
 * Binding for the image tip sheet: header and title of the tip and the list of its images. Dirty
 * bits: 0x1 header, 0x2 title changed, 0x4 tip model replaced, 0x8 first pass.
 */
public class FragmentTipsImageBinding extends TipBaseBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rvContainer, 3);
        sViewsWithIds.put(R.id.tbPrimary, 4);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView headerText;
    public final TextView titleText;
    public final RecyclerView rvContainer;

    public FragmentTipsImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentTipsImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (Toolbar) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.rvContainer = (RecyclerView) bindings[3];
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setTip(TipsBarViewModel tip) {
        this.tip = tip;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0 || localFieldId > 1) {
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
        TipsBarViewModel tip = this.tip;
        if ((dirtyFlags & 0xDL) != 0) {
            ObservableField<String> header = tip != null ? tip.header : null;
            updateRegistration(0, header);
            TextViewBindingAdapter.setText(this.headerText, header != null ? header.get() : null);
        }
        if ((dirtyFlags & 0xEL) != 0) {
            ObservableField<String> title = tip != null ? tip.title : null;
            updateRegistration(1, title);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        }
        if ((dirtyFlags & 0xCL) != 0) {
            this.rvContainer.setAdapter(tip != null ? tip.getImagesAdapter() : null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
            setTip((TipsBarViewModel) variable);
            return true;
        }
        return false;
    }
}

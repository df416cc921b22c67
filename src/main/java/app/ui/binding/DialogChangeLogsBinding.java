package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;

import app.ui.changelog.ChangeLogDialogListener;

/**
 * Binding for the change log dialog: the log title, the list of entries and the two buttons of
 * ChangeLogDialogListener. Dirty bits: 0x1 title changed, 0x2 listener replaced, 0x4 first pass.
 */
public class DialogChangeLogsBinding extends EmptyBaseBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rvContainer, 4);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView primaryButton;
    public final TextView secondaryButton;
    public final RecyclerView rvContainer;
    protected ChangeLogDialogListener viewModel;
    public ChangeLogDialogListener getViewModel() { return viewModel; }
    public PrimaryClickListener primaryListener;
    public SecondaryClickListener secondaryListener;

    public DialogChangeLogsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogChangeLogsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.primaryButton = (TextView) bindings[2];
        this.primaryButton.setTag(null);
        this.secondaryButton = (TextView) bindings[3];
        this.secondaryButton.setTag(null);
        this.rvContainer = (RecyclerView) bindings[4];
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public void setViewModel(ChangeLogDialogListener viewModel) {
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
        ChangeLogDialogListener viewModel = this.viewModel;
        String title = null;
        PrimaryClickListener primary = null;
        SecondaryClickListener secondary = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> changeLogText = viewModel != null ? viewModel.getChangeLogText() : null;
            updateRegistration(0, changeLogText);
            title = changeLogText != null ? changeLogText.get() : null;
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                primary = primaryListener == null ? (primaryListener = new PrimaryClickListener()) : primaryListener;
                primary.value = viewModel;
                secondary = secondaryListener == null ? (secondaryListener = new SecondaryClickListener()) : secondaryListener;
                secondary.value = viewModel;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.primaryButton.setOnClickListener(primary);
            this.secondaryButton.setOnClickListener(secondary);
        }
    }

    public static class PrimaryClickListener implements View.OnClickListener {
        public ChangeLogDialogListener value;

        @Override
        public void onClick(View view) {
            value.onPrimaryClick(view);
        }
    }

    public static class SecondaryClickListener implements View.OnClickListener {
        public ChangeLogDialogListener value;

        @Override
        public void onClick(View view) {
            value.onSecondaryClick(view);
        }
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
            setViewModel((ChangeLogDialogListener) variable);
            return true;
        }
        return false;
    }
}

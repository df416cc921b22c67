package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalnelia.brabetix.model.Melnolia;
import com.zalnelia.calvono.R;

import app.melnolia.MelnoliaViewModel;

/**
 * One found device in the scan list: its name, and a click that connects to it. Dirty bits: 0x1
 * the device changed, 0x2 the row model was replaced, 0x4 first pass.
 */
public class AdapterDeviceBinding extends PreviewBinding {

    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView nameText;
    public ConnectClickListener connectListener;

    public static AdapterDeviceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.adapter_calvono_device, root, attachToRoot);
    }

    public AdapterDeviceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private AdapterDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setPreviewState(MelnoliaViewModel preview) {
        this.preview = preview;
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
        MelnoliaViewModel preview = this.preview;
        String name = null;
        ConnectClickListener listener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<Melnolia> pillions = preview != null ? preview.getPillions() : null;
            updateRegistration(0, pillions);
            Melnolia melnolia = pillions != null ? pillions.get() : null;
            name = melnolia != null ? melnolia.getName() : null;
            if ((dirtyFlags & 0x6L) != 0 && preview != null) {
                listener = connectListener == null ? (connectListener = new ConnectClickListener()) : connectListener;
                listener.value = preview;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.rootLayout.setOnClickListener(listener);
        }
    }

    /**
     * Connects to the device the row shows at click time; a row without a device does nothing.
     */
    public static class ConnectClickListener implements View.OnClickListener {
        public MelnoliaViewModel value;

        @Override
        public void onClick(View view) {
            Melnolia melnolia = value.getPillions().get();
            if (melnolia != null) {
                value.getConnectMelnolia().invoke(melnolia);
            }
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
            setPreviewState((MelnoliaViewModel) variable);
            return true;
        }
        return false;
    }
}

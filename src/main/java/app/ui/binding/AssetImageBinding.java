/*
 * Binds a layout holding a single image view that has no bound variables and no observed fields.
 * Every variable id is rejected, field changes are ignored, and a rebind only clears the pending
 * flag. The view lookup happens once, in the constructor, through the VIEW_IDS map.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;

public class AssetImageBinding extends AbstractImageBinding {

    /**
     * Maps the image view's resource id to slot 1 of the bindings array; slot 0 is the tagged root
     * layout.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.ivAsset, 1);
    }

    // views
    public final LinearLayout rootLayout;

    // dirty flag
    public long dirtyFlags = -1;


    public AssetImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private AssetImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 0x2 is the invalidate-all flag; it replaces the -1 set by the field initializer.
            // hasPendingBindings reports true until executeBindings zeroes it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

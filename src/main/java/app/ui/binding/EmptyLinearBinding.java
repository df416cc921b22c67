/*
 * Binding for a layout whose only bound view is its LinearLayout root. It has no variables, so
 * setVariable refuses every id and executeBindings just clears the pending bits; 0x2 is the only
 * bit ever set, by the constructor and invalidateAll.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;

public class EmptyLinearBinding
    extends EmptyBindingBase {
  public final LinearLayout rootLayout;
  public long dirtyFlags;

  public EmptyLinearBinding(final DataBindingComponent bindingComponent, final View root) {
    // mapBindings is asked for a single slot, the root at index 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }

  private EmptyLinearBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
    super(bindingComponent, root, 0);
    this.dirtyFlags = -1L;
    (this.rootLayout = (LinearLayout)array[0]).setTag((Object)null);
    root.setTag(R.id.dataBinding, (Object)this);
    synchronized (this) {
      // This bit keeps hasPendingBindings true until the first executeBindings clears it.
      this.dirtyFlags = 2L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(final int n, final Object o, final int n2) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

/*
 * Binds a checked flag and a title to a row with a CheckBox and a detail TextView: the title
 * becomes the check box's text and the detail text is shown only when the flag is true. Each
 * setter stores its value in the base class, sets its own dirty bit and requests a rebind.
 * executeBindings takes the pending bits under the lock and clears them, then updates only the
 * views whose bits are set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CheckBoxBinding
    extends CheckBoxBindingBase {
    public static CheckBoxBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.adapter_feedback_instructions, root, attachToRoot); }
  public final LinearLayout rootLayout;
  public long dirtyFlags;

  public CheckBoxBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
  }

  private CheckBoxBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
    // Array slots 1 and 2 go to the base class, which keeps them as checkBox and detailText; slot
    // 0 is the root layout.
    super(bindingComponent, root, 0, (CheckBox)array[1], (TextView)array[2]);
    this.dirtyFlags = -1L;
    (this.checkBox).setTag((Object)null);
    (this.rootLayout = (LinearLayout)array[0]).setTag((Object)null);
    (this.detailText).setTag((Object)null);
    root.setTag(R.id.dataBinding, (Object)this);
    synchronized (this) {
      // Starting with only 0x4 makes the first pass write both the text and the visibility, since
      // 0x4 lies in both masks tested below.
      this.dirtyFlags = 4L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(final int n, final Object o, final int n2) {
    return false;
  }

  @Override
  public void setChecked(final Boolean checked) {
    this.checked = checked;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    }
    // 1 is the variable id that setVariable maps to setChecked; setTitle uses 2 in the same way.
    this.notifyPropertyChanged(1);
    this.requestRebind();
  }

  @Override
  public void setTitle(final String title) {
    this.title = title;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(2);
    this.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Flags: 0x1 checked, 0x2 title, 0x4 initial binding.
    final Boolean checked = this.checked;
    final String title = this.title;
    final long checkedDirty = dirtyFlags & 5L;
    int visibility = 0;
    if (checkedDirty != 0L) {
      boolean isChecked;
      // A null flag counts as unchecked, so the detail text ends up hidden.
      if (checked == null) {
        isChecked = false;
      }
      else {
        isChecked = checked;
      }
      if (checkedDirty != 0L) {
        dirtyFlags |= isChecked ? 16L : 8L;
      }
      if (!isChecked) {
        // 8 is View.GONE and the default 0 is View.VISIBLE. Example: setChecked(false) sets 0x1,
        // so isChecked is false and the detail text is hidden.
        visibility = 8;
      }
    }
    // Mask 0x6 matches a title change or the initial pass, so a pass in which only the flag
    // changed leaves the check box text alone.
    if ((dirtyFlags & 0x6L) != 0x0L) {
      TextViewBindingAdapter.setText(checkBox, title);
    }
    if ((dirtyFlags & 0x5L) != 0x0L) {
      detailText.setVisibility(visibility);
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
            // Resets to the initial bit alone, which both view masks include, so the next pass
            // rewrites the text and the visibility.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setChecked((Boolean) variable);
            return true;
        }
        if (variableId == 2) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }
}

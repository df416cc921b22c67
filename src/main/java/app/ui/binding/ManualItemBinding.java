/*
 * Abstract base for a manual item binding. Subclasses such as ManualItemBinding2 store the
 * ManualViewModel in the public model field from setModel and then request a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.help.ui.ManualViewModel;

public abstract class ManualItemBinding extends ViewDataBinding  {
    public static final int NONE;
    public ManualViewModel model;

    static {
        NONE = 0;
    }

    public ManualItemBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivBg) {
        super(bindingComponent, root, localFieldCount
            );

    }
    public abstract void setModel(ManualViewModel viewModel);
}

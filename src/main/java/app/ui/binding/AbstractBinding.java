/*
 * Abstract data-binding base that passes the binding component, root view and local field count
 * unchanged to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractBinding extends ViewDataBinding  {
    public AbstractBinding(final Object bindingComponent, final View root, final int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}

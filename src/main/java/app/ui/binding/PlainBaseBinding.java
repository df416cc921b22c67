/*
 * Abstract data-binding base that only forwards its binding context, root view and local field
 * count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBaseBinding extends ViewDataBinding {

    public PlainBaseBinding(Object bindings, View root, int localFieldCount) {
        super(bindings, root, localFieldCount);
    }
}

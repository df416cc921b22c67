/*
 * Abstract data-binding base with no views or variables of its own; subclasses pass their binding
 * context, root view and local field count straight to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBaseBinding extends ViewDataBinding {

    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
    }

    public EmptyBaseBinding(Object bindings, View root, int localFieldCount) {
        super(bindings, root, localFieldCount);
    }
}

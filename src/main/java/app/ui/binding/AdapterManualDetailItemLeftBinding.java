package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The left-hand manual step row: the same views and binding as the right-hand row, mirrored in its
 * layout.
 */
public class AdapterManualDetailItemLeftBinding extends UserManualItemBinding {

    public AdapterManualDetailItemLeftBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

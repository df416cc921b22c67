package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The dynamic control feature page of the setup wizard: the same views and binding as the ride routine page.
 */
public class FragmentDynamicControlBinding2 extends CardItemBinding {

    public FragmentDynamicControlBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

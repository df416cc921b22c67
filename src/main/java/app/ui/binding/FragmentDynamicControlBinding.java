package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The dynamic control feature page of the setup wizard: the same views and binding as the ride routine page.
 */
public class FragmentDynamicControlBinding extends CardItemBinding {

    public static FragmentDynamicControlBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.fragment_dynamic_control, root, attachToRoot); }
    public FragmentDynamicControlBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

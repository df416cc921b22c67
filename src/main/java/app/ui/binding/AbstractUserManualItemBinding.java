/*
 * Base binding for one row of the user manual list. The bound ManualDetailViewModel is kept in the
 * public item field, which getModel returns, and subclasses implement setModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.manual.detail.adapter.ManualDetailViewModel;

public abstract class AbstractUserManualItemBinding extends ViewDataBinding {

    public final static int INVALID_ID = 0;
    public ManualDetailViewModel item;
    public ManualDetailViewModel getModel() { return item; }

    public AbstractUserManualItemBinding(final Object bindingComponent, final View root, final int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(ManualDetailViewModel item);

}

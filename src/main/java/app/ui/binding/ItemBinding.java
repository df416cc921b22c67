/*
 * Abstract base for the notification list item binding. inflate builds it from
 * adapter_notification, and mItem holds the NotificationItemViewModel that getItem returns.
 * Subclasses implement setItem, and DEFAULT_VALUE is fixed at 0 in the static block.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.notification.detail.NotificationItemViewModel;

public abstract class ItemBinding extends ViewDataBinding {
    public static ItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.adapter_notification, root, attachToRoot); }

    public static final int DEFAULT_VALUE;
    public NotificationItemViewModel mItem;
    public NotificationItemViewModel getItem() { return mItem; }

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount
        );
    }

    public abstract void setItem(NotificationItemViewModel Item);

}

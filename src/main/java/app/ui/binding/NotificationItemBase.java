/*
 * Abstract binding for the poster adapter item layout. inflate builds the concrete binding for
 * that layout through DataBindingUtil, and subclasses store a poster view model through setItem.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.notification.list.PosterViewModel;

public abstract class NotificationItemBase extends ViewDataBinding {
    /**
     * With attachToRoot true, the inflated view is added to root at once; the binding comes back
     * typed as this base.
     */
    public static NotificationItemBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.adapter_poster, root, attachToRoot); }

    public static final int DEFAULT_ID;

    public PosterViewModel item;

    public PosterViewModel getItem() { return item; }

    static {
        DEFAULT_ID = 0;
    }

    public NotificationItemBase(Object bindings, View root, int localFieldCount) {
        super(bindings, root, localFieldCount);
    }

    public abstract void setItem(PosterViewModel item);
}

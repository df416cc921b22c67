/*
 * Abstract data-binding base for a layout with one icon and two text lines. The constructor
 * captures the three views, and a concrete subclass stores a NotificationTextSource through
 * setSummary, which getSummary then reads back from the status field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.notification.detail.NotificationTextSource;

public abstract class AudioStatusBinding extends ViewDataBinding {
    public static final int DEFAULT_STATE = 0;
    /**
     * Read by getSummary. The base never assigns it, so it stays null until setSummary is
     * implemented to fill it.
     */
    public NotificationTextSource status;
    public NotificationTextSource getSummary() { return status; }
    public final ImageView icon;
    public final TextView primaryText;
    public final TextView secondaryText;

    public AudioStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView primaryText
        , TextView secondaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
    public abstract void setSummary(NotificationTextSource summary);
}

/*
 * Abstract data-binding base for a card layout. It exposes an image view and title and subtitle
 * text views. It also holds a notification content source, and each subclass decides how that
 * source is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.notification.detail.NotificationContentSource;

public abstract class ImageCardBaseBinding extends ViewDataBinding {

    public static final int DEFAULT_ID;

    public NotificationContentSource item;

    /**
     * Returns the same reference held in the public item field, so reading either gives the same
     * object.
     */
    public NotificationContentSource getItem() { return item; }

    public final TextView subtitleText;

    public final TextView titleText;

    public final ImageView imageView;

    static {
        DEFAULT_ID = 0;
    }

    /**
     * Stores only the image view and the two text views. The item field stays null until a
     * subclass assigns it.
     */
    public ImageCardBaseBinding(Object bindings, View root,
                                int localFieldCount,
                                ImageView imageView, CardView cardView, Toolbar toolbar,
                                TextView titleText,
                                TextView subtitleText) {
        super(bindings, root, localFieldCount);
        this.imageView = imageView;

        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setItem(NotificationContentSource item);
}

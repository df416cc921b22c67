/*
 * Abstract base for a card with an image, title and subtitle. The constructor forwards the root
 * and slot count to ViewDataBinding and keeps the two text views as mTitle and mSubtitle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class TextCardBinding extends ViewDataBinding {

    public final TextView mSubtitle;
    public final TextView mTitle;

    public TextCardBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView image
        , CardView card
        , TextView mSubtitle
        , TextView mTitle
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.mSubtitle = mSubtitle;
        this.mTitle = mTitle;
    }

}

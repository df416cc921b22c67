/*
 * Abstract binding base that keeps one ImageView for subclasses and passes the binding component,
 * root and observable-slot count to ViewDataBinding; DEFAULT_VALUE is fixed at 0.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public final ImageView mImage;

    static {
        DEFAULT_VALUE = 0;
    }

    public ImageBinding2(Object bindingComponent, View root, int localFieldCount
        , ImageView mImage
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.mImage = mImage;
    }

}

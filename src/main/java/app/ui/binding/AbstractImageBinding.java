/*
 * Base class for an image-only layout binding. It passes the binding component, root and
 * observed-field count to ViewDataBinding and keeps no views of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public  abstract class AbstractImageBinding extends ViewDataBinding {

    public final static int INVALID_ID = 0;

    public AbstractImageBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final ImageView ivAsset
    ) {
        super(bindingComponent, root, localFieldCount);
    }

}

/*
 * Abstract data-binding base whose constructor passes its first three arguments straight to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextBinding extends ViewDataBinding
{

    public AbstractTextBinding(Object p_Obj, View p_View, int p_Int, TextView oActBtn) {
        super((Object) p_Obj, p_View, p_Int);
    }
}

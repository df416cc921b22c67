/*
 * Abstract data-binding base for a layout built around one recycler view, kept as a public final
 * field, with subclasses defining how a manual view model is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ui.usermanual.ManualViewModel;

public abstract class ListBaseBinding extends ViewDataBinding {

    public static final int DEFAULT_ID;

    public final RecyclerView recyclerView;

    static {
        DEFAULT_ID = 0;
    }

    public ListBaseBinding(Object bindings, View root, int localFieldCount,
                           RecyclerView recyclerView) {
        super(bindings, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setItem(ManualViewModel item);
}

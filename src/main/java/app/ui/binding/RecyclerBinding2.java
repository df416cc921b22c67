/*
 * Abstract binding base that keeps the RecyclerView passed by a subclass constructor in the final
 * listView field; getRvContainer returns the same object, so both names give one view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBinding2 extends ViewDataBinding  {
    public static final int sDefaultFlag = 0;
    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    public androidx.recyclerview.widget.RecyclerView getRvContainer() { return listView; }
    public RecyclerBinding2(final Object bindingComponent, final View root, final int localFieldCount
        ,final androidx.recyclerview.widget.RecyclerView listView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
    }
}

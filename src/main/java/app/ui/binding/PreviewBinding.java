/*
 * Abstract data-binding base with no captured views. It declares only a MelnoliaViewModel field
 * and the abstract setter a concrete binding implements to fill it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.melnolia.MelnoliaViewModel;

public abstract class PreviewBinding extends ViewDataBinding {
    public static final int DEFAULT_STATE = 0;
    public MelnoliaViewModel preview;

    public PreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPreviewState(MelnoliaViewModel preview);
}

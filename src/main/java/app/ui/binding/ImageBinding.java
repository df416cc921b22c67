package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.calmetia.CalmeTiaViewModel;

/**
 * Holds a CalmeTiaViewModel in model, null until set. Implementing setModel is left to
 * subclasses.
 */
public abstract class ImageBinding extends ViewDataBinding  {
    public static final int NONE;
    protected CalmeTiaViewModel mModel;
    public CalmeTiaViewModel getModel() { return mModel; }

    static {
        NONE = 0;
    }

    public ImageBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount
            );

    }
    public abstract void setModel(CalmeTiaViewModel viewModel);
}

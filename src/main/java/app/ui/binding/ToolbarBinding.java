/*
 * Abstract base for a toolbar layout bound to a TipsBarViewModel. mState holds the model that
 * getState returns, mToolbar keeps the toolbar passed at construction, and subclasses implement
 * setState to supply the model.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.ui.tips.TipsBarViewModel;

public abstract class ToolbarBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public TipsBarViewModel mState;
    public TipsBarViewModel getState() { return mState; }
    public final Toolbar mToolbar;

    static {
        DEFAULT_VALUE = 0;
    }

    public ToolbarBinding(Object bindingComponent, View root, int localFieldCount
        , Toolbar mToolbar
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.mToolbar = mToolbar;
    }

    public abstract void setState(TipsBarViewModel State);

}

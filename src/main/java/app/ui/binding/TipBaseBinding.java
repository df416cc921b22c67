/*
 * Abstract data-binding base that holds a tips bar view model in a public field, readable through
 * getTip, and leaves setting it to subclasses.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.ui.tips.TipsBarViewModel;

public abstract class TipBaseBinding extends ViewDataBinding {

    public static final int DEFAULT_ID;

    public TipsBarViewModel tip;

    public TipsBarViewModel getTip() { return tip; }

    static {
        DEFAULT_ID = 0;
    }

    public TipBaseBinding(Object bindings, View root, int localFieldCount,
                          Toolbar toolbar) {
        super(bindings, root, localFieldCount);
    }

    public abstract void setTip(TipsBarViewModel tip);
}

/*
 * Abstract data-binding base for a toolbar layout that holds a TipsBarViewModel. getSettingsState
 * reads the settings field, which the abstract setSettingsState is left to assign.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.ui.tips.TipsBarViewModel;

public abstract class SettingsToolbarBinding extends ViewDataBinding {
    public static final int DEFAULT_STATE = 0;
    public TipsBarViewModel settings;
    public TipsBarViewModel getSettingsState() { return settings; }

    public SettingsToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setSettingsState(TipsBarViewModel settings);
}

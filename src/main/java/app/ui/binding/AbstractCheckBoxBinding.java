package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a row with one checkbox whose text is a status string.
 */
public abstract class AbstractCheckBoxBinding extends ViewDataBinding {

    public final CheckBox statusView;
    public CheckBox getCbQuery() { return statusView; }
    public void setTitle(String title) { setStatus(title); }
    protected String mStatus;

    public AbstractCheckBoxBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final CheckBox statusView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.statusView = statusView;
    }

    public abstract void setStatus(String status);
}

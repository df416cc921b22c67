package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.feedback.FeedbackViewModel;

/**
 * Base for the feedback thanks card; mModel stays null until setModel.
 */
public abstract class AbstractSupportBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    protected FeedbackViewModel mModel;

    public AbstractSupportBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final Toolbar tbPrimary
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = tbPrimary;
    }

    public abstract void setModel(FeedbackViewModel model);
    public FeedbackViewModel getViewModel() { return mModel; }
    public void setViewModel(FeedbackViewModel viewModel) { setModel(viewModel); }
}

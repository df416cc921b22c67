/*
 * Abstract data-binding base for a layout built around a RecyclerView, with a FeedbackViewModel
 * slot that subclasses assign in setViewModel. The RecyclerView passed to the constructor is kept
 * in recyclerView and returned by getRvContainer, while getViewModel reads the slot directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.FeedbackViewModel;

public abstract class AbstractRecyclerBinding extends ViewDataBinding
{
    public final RecyclerView recyclerView;
    public static final int NO_ID=0;

    public FeedbackViewModel viewModel;

    public FeedbackViewModel getViewModel() { return viewModel; }
    public RecyclerView getRvContainer() { return recyclerView; }

    public AbstractRecyclerBinding(Object oValWhitelist, View oTextWhitelist, int oMicExposureListener, RecyclerView recyclerView, Toolbar toolbar) {
        super((Object) oValWhitelist, oTextWhitelist, oMicExposureListener);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(FeedbackViewModel feedbackViewModel);
}

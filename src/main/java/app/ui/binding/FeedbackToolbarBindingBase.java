/*
 * Abstract binding base storing a title TextView and a FeedbackViewModel variable; of the layout,
 * toolbar and title views passed in, only the title is kept, and subclasses implement
 * setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.feedback.FeedbackViewModel;

public abstract class FeedbackToolbarBindingBase extends ViewDataBinding {
  public static final int NO_ID = 0;
  public final TextView titleText;
  public FeedbackViewModel viewModel;
  public FeedbackViewModel getViewModel() { return viewModel; }

  public FeedbackToolbarBindingBase(final Object o, final View view, final int n, final LinearLayout linearLayout, final Toolbar toolbar, final TextView titleText) {
    super(o, view, n);
    this.titleText = titleText;
  }

  public abstract void setViewModel(final FeedbackViewModel viewModel);
}

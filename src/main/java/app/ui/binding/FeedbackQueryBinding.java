/*
 * Binds a FeedbackViewModel to a feedback question card: title, description and the visibility of
 * a free-text input come from the feedback's negative-track data, the input is two-way bound to
 * messageLiveData, and two buttons close the dialog or move to the next screen. feedbackLiveData
 * and messageLiveData are observed in slots 0 and 1; onFieldChange turns their notifications into
 * bits 0x1 and 0x2, setViewModel sets 0x4 and construction 0x8. executeBindings reads these bits
 * once under the lock and refreshes only the views whose mask matches.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackIssueData;
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackData;
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackInternalData;

import app.feedback.FeedbackViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.databinding.DataBindingComponent;
import kotlin.jvm.internal.Intrinsics;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FeedbackQueryBinding
    extends AbstractRecyclerBinding {
  /**
   * Places views that have ids but no binding expressions into the mapBindings array, the toolbar
   * at 7 and the recycler view at 8.
   */
  public static final SparseIntArray VIEW_ID_MAP;

  static {
    VIEW_ID_MAP = new SparseIntArray();
    FeedbackQueryBinding.VIEW_ID_MAP.put(R.id.tbPrimary, 7);
    FeedbackQueryBinding.VIEW_ID_MAP.put(R.id.rvContainer, 8);
  }

  public final CardView cardView;
  public final TextView descText;
  public final ImageView closeButton;
  public final TextView titleText;
  public final TextView inputLabel;
  public final EditText feedbackInput;
  public final TextView actionButton;
  public QueryNavigationListener navigationListener;
  public PresenterClickListener presenterListener;
  public InverseBindingListener inputListener;
  public long dirtyFlags;

  public FeedbackQueryBinding(final DataBindingComponent bindingComponent, final View root) {
    // 9 slots: 0 to 6 for the tagged views and 7 and 8 for the ids in VIEW_ID_MAP.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_ID_MAP));
  }

  private FeedbackQueryBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
    // The 2 is the number of observable-field slots, matching updateRegistration(0, ...) and
    // updateRegistration(1, ...) in executeBindings.
    super(bindingComponent, root, 2, (RecyclerView)array[8], (Toolbar)array[7]);
    // Reverse side of the two-way binding: each text change writes the EditText text into
    // messageLiveData, doing nothing if the view model or the field is null. That write fires slot
    // 1 and a rebind, and TextViewBindingAdapter.setText compares the new text with the current
    // one, so the echo does not reset the input.
    this.inputListener = new InverseBindingListener() {
      @Override
      public void onChange() {
        final String toString = FeedbackQueryBinding.this.feedbackInput.getText().toString();
        final FeedbackViewModel viewModel = FeedbackQueryBinding.this.viewModel;
        final boolean b = viewModel != null && true;
        if (b) {
          final ObservableField<String> messageLiveData = viewModel.messageLiveData;
          final boolean b2 = messageLiveData != null && true;
          if (b2) {
            messageLiveData.set(toString);
          }
        }
      }
    };
    this.dirtyFlags = -1L;
    this.cardView = (CardView)array[0];
    (this.cardView).setTag((Object)null);
    this.closeButton = (ImageView)array[1];
    (this.closeButton).setTag((Object)null);
    this.titleText = (TextView)array[2];
    (this.titleText).setTag((Object)null);
    this.descText = (TextView)array[3];
    (this.descText).setTag((Object)null);
    this.inputLabel = (TextView)array[4];
    (this.inputLabel).setTag((Object)null);
    this.feedbackInput = (EditText)array[5];
    (this.feedbackInput).setTag((Object)null);
    this.actionButton = (TextView)array[6];
    (this.actionButton).setTag((Object)null);
    root.setTag(R.id.dataBinding, (Object)this);
    synchronized (this) {
      // 0x8 lies in every mask tested in executeBindings, so the first pass refreshes every view
      // and attaches the text watcher.
      this.dirtyFlags = 8L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(final int n, final Object o, final int n2) {
    boolean b = true;
    switch (n) {
      case 0: {
        // Only field id 0, the library's id for the whole value, marks slot 0 dirty; any other id
        // returns false and triggers no rebind.
        final boolean b2 = n2 == 0;
        if (!b2) {
          b = false;
        }
        if (b) {
          synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return b;
          }
        }
        return b;
      }
      case 1: {
        final boolean b3 = n2 == 0;
        if (!b3) {
          b = false;
        }
        if (b) {
          synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return b;
          }
        }
        return b;
      }
      default: {
        return false;
      }
    }
  }

  @Override
  public void setViewModel(final FeedbackViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    }
    // 5 is the id that setVariable maps to this setter.
    this.notifyPropertyChanged(5);
    this.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Flags: 0x1 feedback, 0x2 message, 0x4 view model, 0x8 initial binding.
    final FeedbackViewModel viewModel = this.viewModel;
    String desc;
    int visibility;
    QueryNavigationListener queryListener;
    PresenterClickListener closeListener;
    String message;
    String title;
    // Example: a message edit sets only 0x2, so this block runs but the 0xD and 0xC branches are
    // skipped and only the message is reread.
    if ((dirtyFlags & 0xFL) != 0x0L) {
      final long feedbackDirty = dirtyFlags & 0xDL;
      if (feedbackDirty != 0x0L) {
        ObservableField<Feedback> feedbackLiveData;
        if (viewModel != null) {
          feedbackLiveData = viewModel.feedbackLiveData;
        }
        else {
          feedbackLiveData = null;
        }
        // Registering each pass moves the slot-0 observer to the field of the current view model;
        // a null field unregisters it.
        this.updateRegistration(0, feedbackLiveData);
        Feedback feedback;
        if (feedbackLiveData != null) {
          feedback = feedbackLiveData.get();
        }
        else {
          feedback = null;
        }
        FeedbackNegativeTrackData negativeTrackData;
        if (feedback != null) {
          negativeTrackData = feedback.getNegativeTrackData();
        }
        else {
          negativeTrackData = null;
        }
        boolean customInput;
        if (viewModel != null) {
          final FeedbackNegativeTrackInternalData internalData;
          if (negativeTrackData instanceof FeedbackNegativeTrackInternalData) {
            internalData = (FeedbackNegativeTrackInternalData)negativeTrackData;
          }
          else {
            internalData = null;
          }
          // Negative-track data that is not FeedbackNegativeTrackInternalData gives an empty title
          // and description and no custom input, while a null view model gives null texts.
          if (internalData == null || (title = internalData.getTitle()) == null) {
            title = "";
          }
          if (internalData != null) {
            customInput = internalData.getCustomInput();
          }
          else {
            customInput = false;
          }
          if (internalData != null) {
            desc = internalData.getDesc();
            if (desc == null) {
              desc = "";
            }
          }
          else {
            desc = "";
          }
        }
        else {
          desc = null;
          customInput = false;
          title = null;
        }
        if (feedbackDirty != 0x0L) {
          dirtyFlags |= customInput ? 0x20L : 0x10L;
        }
        // 8 hides both the label and the input (View.GONE) unless the data asks for custom input;
        // 0 shows them.
        if (!customInput) {
          visibility = 8;
        }
        else {
          visibility = 0;
        }
      }
      else {
        desc = null;
        title = null;
        visibility = 0;
      }
      // Listeners are made once and repointed to the current view model; with no view model both
      // stay null, which clears the buttons' click handlers.
      if ((dirtyFlags & 0xCL) != 0x0L && viewModel != null) {
        queryListener = this.navigationListener;
        if (queryListener == null) {
          queryListener = new QueryNavigationListener();
          this.navigationListener = queryListener;
        }
        queryListener.viewModel = viewModel;
        closeListener = this.presenterListener;
        if (closeListener == null) {
          closeListener = new PresenterClickListener();
          this.presenterListener = closeListener;
        }
        closeListener.viewModel = viewModel;
      }
      else {
        queryListener = null;
        closeListener = null;
      }
      if ((dirtyFlags & 0xEL) != 0x0L) {
        ObservableField<String> messageLiveData;
        if (viewModel != null) {
          messageLiveData = viewModel.messageLiveData;
        }
        else {
          messageLiveData = null;
        }
        // Slot 1 observes messageLiveData so that changes made elsewhere reach the EditText.
        this.updateRegistration(1, messageLiveData);
        if (messageLiveData != null) {
          message = messageLiveData.get();
        }
        else {
          message = null;
        }
      }
      else {
        message = null;
      }
    }
    else {
      message = null;
      queryListener = null;
      desc = null;
      closeListener = null;
      visibility = 0;
      title = null;
    }
    // Each view group is written only when its mask matches: 0xC listeners, 0xD title, description
    // and visibility, 0xE message text, 0x8 text watcher.
    if ((dirtyFlags & 0xCL) != 0x0L) {
      this.closeButton.setOnClickListener(closeListener);
      this.actionButton.setOnClickListener(queryListener);
    }
    if ((dirtyFlags & 0xDL) != 0x0L) {
      TextViewBindingAdapter.setText(this.titleText, (CharSequence)title);
      TextViewBindingAdapter.setText(this.descText, (CharSequence)desc);
      this.inputLabel.setVisibility(visibility);
      this.feedbackInput.setVisibility(visibility);
    }
    if ((dirtyFlags & 0xEL) != 0x0L) {
      TextViewBindingAdapter.setText(this.feedbackInput, (CharSequence)message);
    }
    if ((dirtyFlags & 0x8L) != 0x0L) {
      // Attached only on the initial or full pass, since the same inputListener serves the
      // binding's whole life.
      TextViewBindingAdapter.setTextWatcher(this.feedbackInput, null, null, null, this.inputListener);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  /**
   * Close-button handler; executeBindings sets viewModel before attaching it.
   */
  public static class PresenterClickListener implements View.OnClickListener {
    public FeedbackViewModel viewModel;

    @Override
    public void onClick(final View view) {
      this.viewModel.clickCloseFeedbackDialog(view);
    }
  }

  /**
   * Next-button handler: counts the expected issues whose user action is true, then goes to the
   * instructions screen if there is at least one and to the thanks screen otherwise.
   */
  public static class QueryNavigationListener implements View.OnClickListener {
    public FeedbackViewModel viewModel;

    @Override
    public void onClick(final View view) {
      final FeedbackViewModel viewModel = this.viewModel;
      Objects.requireNonNull(viewModel);
      Intrinsics.checkNotNullParameter(view, "v");
      final Feedback feedback = viewModel.feedbackLiveData.get();
      FeedbackNegativeTrackData negativeTrackData;
      if (feedback != null) {
        negativeTrackData = feedback.getNegativeTrackData();
      }
      else {
        negativeTrackData = null;
      }
      FeedbackNegativeTrackInternalData value;
      if (negativeTrackData instanceof FeedbackNegativeTrackInternalData) {
        value = (FeedbackNegativeTrackInternalData)negativeTrackData;
      }
      else {
        value = null;
      }
      // Number of expected issues the user has acted on
      int size2 = 0;
      if (value != null) {
        final ArrayList<FeedbackIssueData> expectedIssues = value.getExpectedIssues();
        if (expectedIssues != null && !expectedIssues.isEmpty()) {
          final Iterator<FeedbackIssueData> iterator = expectedIssues.iterator();
          while (iterator.hasNext()) {
            // areEqual with true treats a null user action as not acted on; the negative test
            // stops the count from wrapping past the int range.
            if (Intrinsics.areEqual(iterator.next().getUserAction(), true) && ++size2 < 0) {
              CollectionsKt.throwCountOverflow();
              throw null;
            }
          }
        }
      }
      // Example: three expected issues with actions true, false and null give size2 = 1 and lead
      // to the instructions fragment; a null or empty list gives 0 and the thanks fragment.
      if (size2 > 0) {
        Intrinsics.checkNotNullParameter(view, "$this$findNavController");
        final NavController navController = Navigation.findNavController(view);
        Intrinsics.checkNotNullExpressionValue(navController, "Navigation.findNavController(this)");
        navController.navigate(new ActionOnlyNavDirections(R.id.action_feedbackQueryFragment_to_feedbackInstructionsFragment));
      }
      else {
        Intrinsics.checkNotNullParameter(view, "$this$findNavController");
        final NavController navController2 = Navigation.findNavController(view);
        Intrinsics.checkNotNullExpressionValue(navController2, "Navigation.findNavController(this)");
        navController2.navigate(new ActionOnlyNavDirections(R.id.action_feedbackQueryFragment_to_feedbackThanksFragment));
      }
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Drops pending field bits and keeps only 0x8, which every mask includes, so the next
            // pass redoes all views.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 5 is the only variable; any other id returns false.
        if (variableId == 5) {
            setViewModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }
}

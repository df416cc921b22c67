package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.calvono.R;

import app.feature.ViewExtensionsKt;
import app.feedback.FeedbackViewModel;

/**
 * Binding for the feedback rating card: the feedback title, five rating buttons that report 1 to 5
 * and are tinted up to the chosen rating, and a close image. Dirty bits: 0x1 feedback changed,
 * 0x2 rating changed, 0x4 view model replaced, 0x8 first pass.
 */
public class FragmentFeedbackRatingBinding extends FeedbackToolbarBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llContainer, 8);
        sViewsWithIds.put(R.id.tbPrimary, 9);
    }
    public long mDirtyFlags = -1L;
    public final CardView cardView;
    public final ImageView closeButton;
    public final TextView[] ratingButtons;
    public FragmentFeedbackInstructionsBinding.CloseClickListener closeListener;
    public final RatingClickListener[] ratingListeners = new RatingClickListener[5];

    public FragmentFeedbackRatingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentFeedbackRatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (LinearLayout) bindings[8], (Toolbar) bindings[9], (TextView) bindings[7]);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.ratingButtons = new TextView[5];
        for (int i = 0; i < 5; i++) {
            this.ratingButtons[i] = (TextView) bindings[2 + i];
            this.ratingButtons[i].setTag(null);
        }
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(FeedbackViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackViewModel viewModel = this.viewModel;
        String title = null;
        int rating = 0;
        if ((dirtyFlags & 0xDL) != 0) {
            ObservableField<Feedback> feedbackLiveData = viewModel != null ? viewModel.feedbackLiveData : null;
            updateRegistration(0, feedbackLiveData);
            Feedback feedback = feedbackLiveData != null ? feedbackLiveData.get() : null;
            title = feedback != null ? feedback.getTitle() : null;
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0xEL) != 0) {
            ObservableInt ratingState = viewModel != null ? viewModel.getRatingState() : null;
            updateRegistration(1, ratingState);
            rating = ratingState != null ? ratingState.get() : 0;
            // Buttons up to the chosen rating take the selected tint, the rest the plain one.
            for (int i = 0; i < 5; i++) {
                ViewExtensionsKt.setRatingTint(this.ratingButtons[i], rating > i);
            }
        }
        if ((dirtyFlags & 0xCL) != 0) {
            FragmentFeedbackInstructionsBinding.CloseClickListener close = null;
            if (viewModel != null) {
                close = closeListener == null ? (closeListener = new FragmentFeedbackInstructionsBinding.CloseClickListener()) : closeListener;
                close.value = viewModel;
            }
            this.closeButton.setOnClickListener(close);
            for (int i = 0; i < 5; i++) {
                RatingClickListener listener = null;
                if (viewModel != null) {
                    listener = ratingListeners[i] == null ? (ratingListeners[i] = new RatingClickListener(i + 1)) : ratingListeners[i];
                    listener.value = viewModel;
                }
                this.ratingButtons[i].setOnClickListener(listener);
            }
        }
    }

    /**
     * Reports its fixed rating, 1 to 5, to the view model.
     */
    public static class RatingClickListener implements View.OnClickListener {
        public final int rating;
        public FeedbackViewModel value;

        public RatingClickListener(int rating) {
            this.rating = rating;
        }

        @Override
        public void onClick(View view) {
            value.onRatingChanged(view, rating);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setViewModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }
}

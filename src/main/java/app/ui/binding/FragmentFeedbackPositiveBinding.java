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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.calvono.R;

import app.feedback.FeedbackViewModel;

/**
 * Binding for the positive feedback card: the positive-track text of the feedback, a close image
 * and a finish button. Dirty bits: 0x1 feedback changed, 0x2 view model replaced, 0x4 first pass.
 */
public class FragmentFeedbackPositiveBinding extends FeedbackToolbarBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llContainer, 4);
        sViewsWithIds.put(R.id.tbPrimary, 5);
    }
    public long mDirtyFlags = -1L;
    public final CardView cardView;
    public final ImageView closeButton;
    public final TextView finishButton;
    public FragmentFeedbackInstructionsBinding.CloseClickListener closeListener;
    public FragmentFeedbackInstructionsBinding.FinishClickListener finishListener;

    public FragmentFeedbackPositiveBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentFeedbackPositiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (LinearLayout) bindings[4], (Toolbar) bindings[5], (TextView) bindings[3]);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.finishButton = (TextView) bindings[2];
        this.finishButton.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(FeedbackViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackViewModel viewModel = this.viewModel;
        String positiveText = null;
        FragmentFeedbackInstructionsBinding.CloseClickListener close = null;
        FragmentFeedbackInstructionsBinding.FinishClickListener finish = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<Feedback> feedbackLiveData = viewModel != null ? viewModel.feedbackLiveData : null;
            updateRegistration(0, feedbackLiveData);
            Feedback feedback = feedbackLiveData != null ? feedbackLiveData.get() : null;
            positiveText = feedback != null ? feedback.getPositiveTrackData() : null;
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                close = closeListener == null ? (closeListener = new FragmentFeedbackInstructionsBinding.CloseClickListener()) : closeListener;
                close.value = viewModel;
                finish = finishListener == null ? (finishListener = new FragmentFeedbackInstructionsBinding.FinishClickListener()) : finishListener;
                finish.value = viewModel;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, positiveText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.closeButton.setOnClickListener(close);
            this.finishButton.setOnClickListener(finish);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;

import app.feedback.FeedbackViewModel;

/**
 * Binding for the feedback instructions card: the suggestion list, a close image and a finish
 * button. Dirty bits: 0x1 view model replaced, 0x2 first pass.
 */
public class FragmentFeedbackInstructionsBinding extends AbstractRecyclerBinding {
    public FeedbackViewModel getViewModel() { return viewModel; }

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbPrimary, 3);
        sViewsWithIds.put(R.id.rvContainer, 4);
    }
    public long mDirtyFlags = -1L;
    public final CardView cardView;
    public final ImageView closeButton;
    public final TextView finishButton;
    public final RecyclerView rvContainer;
    public CloseClickListener closeListener;
    public FinishClickListener finishListener;

    public FragmentFeedbackInstructionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentFeedbackInstructionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[4], (Toolbar) bindings[3]);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.finishButton = (TextView) bindings[2];
        this.finishButton.setTag(null);
        this.rvContainer = (RecyclerView) bindings[4];
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(FeedbackViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackViewModel viewModel = this.viewModel;
        CloseClickListener close = null;
        FinishClickListener finish = null;
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            close = closeListener == null ? (closeListener = new CloseClickListener()) : closeListener;
            close.value = viewModel;
            finish = finishListener == null ? (finishListener = new FinishClickListener()) : finishListener;
            finish.value = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeButton.setOnClickListener(close);
            this.finishButton.setOnClickListener(finish);
        }
    }

    public static class CloseClickListener implements View.OnClickListener {
        public FeedbackViewModel value;

        @Override
        public void onClick(View view) {
            value.clickCloseFeedbackDialog(view);
        }
    }

    public static class FinishClickListener implements View.OnClickListener {
        public FeedbackViewModel value;

        @Override
        public void onClick(View view) {
            value.clickFinish(view);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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

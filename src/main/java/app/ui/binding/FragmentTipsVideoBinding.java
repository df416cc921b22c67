package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalnelia.calvono.R;

import app.feature.ViewExtensionsKt;
import app.ui.tips.TipsBarViewModel;

/**
 * Binding for the video tip sheet: header and title of the tip and its video cued in the player.
 * Dirty bits: 0x1 header, 0x2 title, 0x4 video changed, 0x8 tip model replaced, 0x10 first pass.
 */
public class FragmentTipsVideoBinding extends EmptyBaseBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cvYtContainer, 3);
        sViewsWithIds.put(R.id.ytPlayer, 4);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView headerText;
    public final TextView titleText;
    public final CardView cvYtContainer;
    public final YouTubePlayerView ytPlayer;
    protected TipsBarViewModel viewModel;
    public TipsBarViewModel getViewModel() { return viewModel; }

    public FragmentTipsVideoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentTipsVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.cvYtContainer = (CardView) bindings[3];
        this.ytPlayer = (YouTubePlayerView) bindings[4];
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public void setViewModel(TipsBarViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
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
        TipsBarViewModel tip = this.viewModel;
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> header = tip != null ? tip.header : null;
            updateRegistration(0, header);
            TextViewBindingAdapter.setText(this.headerText, header != null ? header.get() : null);
        }
        if ((dirtyFlags & 0x1AL) != 0) {
            ObservableField<String> title = tip != null ? tip.title : null;
            updateRegistration(1, title);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        }
        if ((dirtyFlags & 0x1CL) != 0) {
            ObservableField<String> videoId = tip != null ? tip.getYoutubeVideoId() : null;
            updateRegistration(2, videoId);
            ViewExtensionsKt.setupYouTubePlayer(this.ytPlayer, videoId != null ? videoId.get() : null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
            setViewModel((TipsBarViewModel) variable);
            return true;
        }
        return false;
    }
}

/*
 * Binds the manual wizard screen to a ManualWizardViewModel, keeping its loading flag and its
 * current manual in step with the views. setViewModel, or a change reported by either observable,
 * sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * bits, re-reads only the observables whose bits are set, and re-registers them through
 * updateRegistration so that later changes come back through onFieldChange. The bits are 0x1 for
 * loading state, 0x2 for manual, 0x4 for a replaced view model and 0x8 for a full refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.UserManual;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.feature.ViewExtensionsKt;
import app.manual.wizard.ManualWizardViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

public class DetailBinding extends VideoDetailBinding  {
    public static DetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.fragment_manual_wizard, root, attachToRoot); }

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with no binding expression are found by id: the container goes to slot 8 and the
        // list to slot 9, after the bound views in slots 0 to 7.
        sViewsWithIds.put(R.id.llContainer, 8);
        sViewsWithIds.put(R.id.rvContainer, 9);
    }
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout mRoot;
    public final Space mSpacer;

    public DetailBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: root 0, scroll view 1, title 2, subtitle 3, card 4, player 5, spacer 6, icon
        // 7, then the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    // the layout's views are mapped once, before the superclass constructor runs
    private DetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding registers: slot 0 for the loading
        // state and slot 1 for the manual field.
        super(bindingComponent, root, 2
            , (ImageView) bindings[7]
            , (CardView) bindings[4]
            , (LinearLayout) bindings[8]
            , (RecyclerView) bindings[9]
            , (NestedScrollView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (YouTubePlayerView) bindings[5]
            );
        this.iconView.setTag(null);
        this.cardView.setTag(null);
        this.mRoot = (CoordinatorLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mSpacer = (Space) bindings[6];
        this.mSpacer.setTag(null);
        this.scrollView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.playerView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
                // 0x8 lies inside both the 0xd and 0xe masks, so the first pass sets every bound
                // view.
                this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Any other slot is ignored,
        // and returning false requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadingState((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelManualLiveData((ObservableField) object, fieldId);
        }
        return false;
    }
    // field id 0 marks a change of the whole observable
    private boolean onChangeViewModelLoadingState(ObservableBoolean ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Only the loading bit is set, so the next pass refreshes the icon, spacer and
                    // padding but leaves the texts and the player alone.
                    this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelManualLiveData(ObservableField ViewModelManualLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelManualSubTitle = 0;
        boolean viewModelLoadingStateLoading = false;
        float viewModelLoadingStateLoadingViewGetResourcesGetDimensionViewModelLoadingStateLoadingDimen_48Dimen_16 = 0;
        ObservableBoolean viewModelLoadingState = null;
        ObservableField viewModelManualLiveData = null;
        UserManual viewModelManualLiveDataValue = null;
        String viewModelManualYoutubeVideoId = null;
        ManualWizardViewModel viewModel = this.viewModel;
        int viewModelLoadingStateLoadingVISIBLEGONE = 0;
        int viewModelLoadingStateLoadingGONEVISIBLE = 0;
        int viewModelManualTitle = 0;
        int viewModelManualYoutubeVideoIdNullGONEVISIBLE = 0;

        // 0xf is any of the four bits. 0xd means loading, view model or full refresh; 0xe means
        // manual, view model or full refresh. For example, a loading change alone (0x1) passes 0xd
        // but not 0xe.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel.loadingState
                    viewModelLoadingState = (viewModel != null) ? viewModel.loadingState : null;
                    // Registering again on each pass moves the listener to the current view
                    // model's observable; a null observable leaves slot 0 without a listener.
                    updateRegistration(0, viewModelLoadingState);


                    if (viewModelLoadingState != null) {
                        // With no view model or no observable, loading stays false and the
                        // not-loading layout is shown.
                        viewModelLoadingStateLoading = viewModelLoadingState.get();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelLoadingStateLoading) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                    // Padding is dimen_48 while loading and dimen_16 otherwise, read in pixels
                    // from the scroll view's resources.
                    viewModelLoadingStateLoadingViewGetResourcesGetDimensionViewModelLoadingStateLoadingDimen_48Dimen_16 = viewModelLoadingStateLoading ? (this.scrollView.getResources().getDimension(R.dimen.dimen_48)) : (this.scrollView.getResources().getDimension(R.dimen.dimen_16));
                    viewModelLoadingStateLoadingVISIBLEGONE = ((viewModelLoadingStateLoading) ? (View.VISIBLE) : (View.GONE));
                    viewModelLoadingStateLoadingGONEVISIBLE = ((viewModelLoadingStateLoading) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    // read viewModel.manualLiveData
                    viewModelManualLiveData = (viewModel != null) ? viewModel.manualLiveData : null;
                    // Slot 1 is re-registered the same way, so a field from a replaced view model
                    // stops driving these views.
                    updateRegistration(1, viewModelManualLiveData);

                    if (viewModelManualLiveData != null) {
                        viewModelManualLiveDataValue = (UserManual) viewModelManualLiveData.get();
                    }

                // With no manual, the title and subtitle stay 0 and the video id stays null, which
                // hides the card below.
                if (viewModelManualLiveDataValue != null) {
                    // Title and subtitle are ints passed to TextView.setText(int), so they are
                    // string resource ids rather than text.
                    viewModelManualTitle = viewModelManualLiveDataValue.getTitle();
                    viewModelManualSubTitle = viewModelManualLiveDataValue.getSubTitle();
                    viewModelManualYoutubeVideoId = viewModelManualLiveDataValue.getYoutubeVideoId();
                }

                    if((dirtyFlags & 0xeL) != 0) {
                            dirtyFlags |= (viewModelManualYoutubeVideoId == null) ? 0x800L : 0x400L;
                    }

                viewModelManualYoutubeVideoIdNullGONEVISIBLE = ((viewModelManualYoutubeVideoId == null) ? (View.GONE) : (View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Loading shows the icon and hides the spacer; not loading does the reverse.
            this.iconView.setVisibility(viewModelLoadingStateLoadingVISIBLEGONE);
            this.mSpacer.setVisibility(viewModelLoadingStateLoadingGONEVISIBLE);
            // top padding in whole pixels; a non-zero size keeps at least one pixel
            View view = this.scrollView;
            // Rounds to nearest by adding 0.5 and truncating, so 16.4 px gives 16. A size of 0.3
            // truncates to 0, and the fallback then returns 1 so that a small positive padding is
            // not lost.
            int paddingTopRounded = (int) (0.5F + viewModelLoadingStateLoadingViewGetResourcesGetDimensionViewModelLoadingStateLoadingDimen_48Dimen_16);
            int paddingTop = paddingTopRounded != 0 ? paddingTopRounded
                    : viewModelLoadingStateLoadingViewGetResourcesGetDimensionViewModelLoadingStateLoadingDimen_48Dimen_16 == 0.0F ? 0
                    : viewModelLoadingStateLoadingViewGetResourcesGetDimensionViewModelLoadingStateLoadingDimen_48Dimen_16 > 0.0F ? 1 : -1;
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The card is shown only when the manual has a video id.
            this.cardView.setVisibility(viewModelManualYoutubeVideoIdNullGONEVISIBLE);
            this.subtitleView.setText(viewModelManualSubTitle);
            this.titleView.setText(viewModelManualTitle);
            // The id is passed even when null, which is the case where the card above is hidden.
            ViewExtensionsKt.setupYouTubePlayer(this.playerView, viewModelManualYoutubeVideoId);
        }
    }
    @Override
    public void setViewModel(ManualWizardViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls in both masks, so a new view model refreshes every bound view and
            // re-registers both observables.
            this.mDirtyFlags |= 0x4L;
        }
        // 5 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused with false, so callers can tell the variable is not part of this
        // layout.
        if (variableId == 5) {
            setViewModel((ManualWizardViewModel) variable);
            return true;
        }
        return false;
    }
}

package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.cloudconfig.tips.TipTemplate;

import java.util.Objects;

import app.ui.tips.TipsBarViewModel;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.databinding.DataBindingComponent;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavDestination;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the contents of the tip item layout.
 *
 */
public class TipItemBinding extends ToolbarBinding {

    /**
     * Bits: 1 when the title changes, 2 when the header changes, 4 when a new state is set, 8 for
     * the first pass from the constructor.
     */
    public long mDirtyFlags = -1;

    /**
     * Created on the first bind with a state and reused afterwards. Each pass only swaps in the
     * current state.
     */
    public TipItemBinding.TipCloseListener tipCloseListener;

    public final TextView titleText;

    public TipItemBinding.TipNavigationListener tipNavigationListener;

    public final ImageView closeIcon;

    public final CardView cardView;

    public final TextView subtitleText;

    public TipItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private TipItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two watched fields, matching cases 0 and 1 in p.
        super(bindingComponent, root, 2, (Toolbar) bindings[1]);

        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        closeIcon = (ImageView) bindings[3];
        closeIcon.setTag(null);
        subtitleText = (TextView) bindings[4];
        subtitleText.setTag(null);
        mToolbar.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public void setState(TipsBarViewModel state) {
        this.mState = state;
        synchronized (this) {
            // Flag 4 is in every mask in g, so a new state refreshes the listeners and both texts.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStateTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeStateHeader((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStateTitle(ObservableField StateTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateHeader(ObservableField StateHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TipsBarViewModel state = mState;
        ObservableField StateTitle = null;
        TipItemBinding.TipCloseListener tipCloseListenerAndroidxDatabindingViewDataBindingUpdateListener0 = null;
        ObservableField StateHeader = null;
        TipItemBinding.TipNavigationListener tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1 = null;
        String stateHeaderGet = null;
        String stateTitleGet = null;
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc runs on a new state or on the first pass. With a null state both listeners stay
            // null, and the click handlers below are cleared.
            if ((dirtyFlags & 0xcL) != 0) {
                if (state != null) {
                    tipCloseListenerAndroidxDatabindingViewDataBindingUpdateListener0 =
                            tipCloseListener;
                    if (tipCloseListenerAndroidxDatabindingViewDataBindingUpdateListener0 ==
                            null) {
                        tipCloseListenerAndroidxDatabindingViewDataBindingUpdateListener0 =
                                new TipCloseListener();
                        tipCloseListener =
                                tipCloseListenerAndroidxDatabindingViewDataBindingUpdateListener0;
                    }
                    tipCloseListenerAndroidxDatabindingViewDataBindingUpdateListener0.value = state;
                }
                if (state != null) {
                    tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1 =
                            tipNavigationListener;
                    if (tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1 ==
                            null) {
                        tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1 =
                                new TipNavigationListener();
                        tipNavigationListener =
                                tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1;
                    }
                    tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1.value = state;
                }
            }
            // 0xd: the title changed, a new state was set, or this is the first pass.
            if ((dirtyFlags & 0xdL) != 0) {


                if (state != null) {
                    // read state.title
                    StateTitle = state.title;
                }
                updateRegistration(0, StateTitle);


                if (StateTitle != null) {
                    // read state.title.get()
                    stateTitleGet = (String) StateTitle.get();
                }
            }
            // 0xe: the header changed, a new state was set, or this is the first pass.
            if ((dirtyFlags & 0xeL) != 0) {

                if (state != null) {
                    // read state.header
                    StateHeader = state.header;
                }
                updateRegistration(1, StateHeader);


                if (StateHeader != null) {
                    // read state.header.get()
                    stateHeaderGet = (String) StateHeader.get();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The card and the toolbar share one navigation listener.
            cardView.setOnClickListener(tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1);
            closeIcon.setOnClickListener(tipCloseListenerAndroidxDatabindingViewDataBindingUpdateListener0);
            mToolbar.setOnClickListener(tipNavigationListenerAndroidxDatabindingViewDataBindingUpdateListener1);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The header goes into titleText and the title into subtitleText.
            TextViewBindingAdapter.setText(titleText, stateHeaderGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(subtitleText, stateTitleGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the detail screen that matches the tip's template.
     */
    public static class TipNavigationListener implements View.OnClickListener {
        public TipsBarViewModel value;

        @Override
        public void onClick(View arg0) {
            TipsBarViewModel value1 = value;
            // Throws NullPointerException if no state has been bound.
            Objects.requireNonNull(value1);
            Intrinsics.checkNotNullParameter(arg0, "v");
            Intrinsics.checkNotNullParameter(arg0, "$this$findNavController");
            NavController controller = Navigation.findNavController(arg0);
            Intrinsics.checkNotNullExpressionValue(controller, "Navigation.findNavController(this)");
            NavDestination destination = controller.getCurrentDestination();
            // Only navigates while the tips bar is the current destination
            if (destination != null && destination.getId() == R.id.tipsBarFragment) {
                TipTemplate template = (TipTemplate) value1.template.get();
                if (template != null) {
                    // The first two templates both open the text detail screen
                    switch (template.ordinal()) {
                        case 0:
                        case 1:
                            controller.navigate(new ActionOnlyNavDirections(R.id.action_tipsBarFragment_to_tipsDetailedTextFragment));
                            break;
                        case 2:
                            controller.navigate(new ActionOnlyNavDirections(R.id.action_tipsBarFragment_to_tipsDetailedVideoFragment));
                            break;
                        case 3:
                            controller.navigate(new ActionOnlyNavDirections(R.id.action_tipsBarFragment_to_tipsDetailedImageFragment));
                            break;
                    }
                }
            }
        }
    }

    public static class TipCloseListener implements View.OnClickListener {
        public TipsBarViewModel value;

        @Override
        public void onClick(View arg0) {
            // g sets value before this listener is attached to the view.
            this.value.onCloseClicked(arg0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setState((TipsBarViewModel) variable);
            return true;
        }
        return false;
    }
}

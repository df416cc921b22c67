package app.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.zalnelia.calvono.ui.aafeaturesetup.googleaction.GoogleActionFragment;

import app.feature.FeatureItem;
import app.feature.ViewExtensionsKt;
import app.setup.feature.FeatureSetupViewModel;
import app.glide.request.GoogleSignInHelper;

import java.util.Objects;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

/**
 * Bits of dirtyFlags: 0x1 actionState changed, 0x2 view model replaced, 0x4 first full pass. Bits
 * 8 to 1024 are set only on the local copy in g(), to record which branch each state test took.
 */
public class GoogleActionBinding extends AbstractGoogleActionBinding  {

    public CardTwoClickListener cardTwoListener;
    public OpenDetailsClickListener cardOneListener;
    public StartActivityClickListener startActivityListener;
    public OpenAssistantClickListener openAssistantListener;
    public long dirtyFlags;
    public final FrameLayout rootLayout;
    public final LinearLayout actionsContainer;
    public final ImageView actionIcon;
    public final CardView firstActionCard;
    public final CardView secondActionCard;
    public final LinearLayout secondActionContainer;
    public final CardView thirdActionCard;
    public final LinearLayout thirdActionContainer;
    public final CardView fourthActionCard;

    public GoogleActionBinding(final DataBindingComponent dataBindingComponent, final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, null, null));
    }

    private GoogleActionBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, 1);
        this.dirtyFlags = -1L;
        (this.rootLayout = (FrameLayout)array[0]).setTag((Object)null);
        (this.actionsContainer = (LinearLayout)array[1]).setTag((Object)null);
        (this.actionIcon = (ImageView)array[2]).setTag((Object)null);
        (this.firstActionCard = (CardView)array[3]).setTag((Object)null);
        (this.secondActionCard = (CardView)array[4]).setTag((Object)null);
        (this.secondActionContainer = (LinearLayout)array[5]).setTag((Object)null);
        (this.thirdActionCard = (CardView)array[6]).setTag((Object)null);
        (this.thirdActionContainer = (LinearLayout)array[7]).setTag((Object)null);
        (this.fourthActionCard = (CardView)array[8]).setTag((Object)null);
        view.setTag(R.id.dataBinding, this);
        // 4 marks every binding as dirty for the first pass
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear happen under the lock. The branch bits added below never reach the
        // field.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final FeatureSetupViewModel fragment = this.fragment;
        final long n = 7L & dirtyFlags;
        GoogleActionFragment.ActionState actionState;
        StartActivityClickListener startActivityListener;
        OpenAssistantClickListener openAssistantListener;
        CardTwoClickListener cardTwoListener;
        OpenDetailsClickListener cardOneListener;
        int iconRes;
        boolean showLoading;
        int failureVisibility;
        int idleVisibility;
        // The action state is read when any of the three bits is pending. The listeners and icon
        // are read only on 0x6, meaning view model replaced or first pass.
        if (n != 0L) {
            if ((dirtyFlags & 0x6L) != 0x0L) {
                FeatureItem currentFeature;
                // Listener objects are created once and afterwards only get a new value. With no
                // view model all four stay null and the cards get null listeners.
                if (fragment != null) {
                    cardTwoListener = this.cardTwoListener;
                    if (cardTwoListener == null) {
                        cardTwoListener = new CardTwoClickListener();
                        this.cardTwoListener = cardTwoListener;
                    }
                    cardTwoListener.value = fragment;
                    cardOneListener = this.cardOneListener;
                    if (cardOneListener == null) {
                        cardOneListener = new OpenDetailsClickListener();
                        this.cardOneListener = cardOneListener;
                    }
                    cardOneListener.value = fragment;
                    startActivityListener = this.startActivityListener;
                    if (startActivityListener == null) {
                        startActivityListener = new StartActivityClickListener();
                        this.startActivityListener = startActivityListener;
                    }
                    startActivityListener.value = fragment;
                    openAssistantListener = this.openAssistantListener;
                    if (openAssistantListener == null) {
                        openAssistantListener = new OpenAssistantClickListener();
                        this.openAssistantListener = openAssistantListener;
                    }
                    openAssistantListener.value = fragment;
                    currentFeature = fragment.getCurrentFeature();
                }
                else {
                    startActivityListener = null;
                    openAssistantListener = null;
                    currentFeature = null;
                    cardTwoListener = null;
                    cardOneListener = null;
                }
                // No current feature gives resource 0.
                iconRes = currentFeature != null ? currentFeature.iconRes : 0;
            }
            else {
                iconRes = 0;
                startActivityListener = null;
                openAssistantListener = null;
                cardTwoListener = null;
                cardOneListener = null;
            }
            ObservableField actionStateField;
            if (fragment != null) {
                actionStateField = fragment.actionState;
            }
            else {
                actionStateField = null;
            }
            // Slot 0 is the localFieldId that p turns into bit 0x1.
            this.updateRegistration(0, actionStateField);
            if (actionStateField != null) {
                actionState = (GoogleActionFragment.ActionState)actionStateField.get();
            }
            else {
                actionState = null;
            }
            // States are singletons compared by identity. A null state matches none of them, which
            // leaves all three containers gone.
            final boolean showFailure = actionState == GoogleActionFragment.ActionState.FailureState.INSTANCE;
            final boolean showIdle = actionState == GoogleActionFragment.ActionState.IdleState.INSTANCE;
            showLoading = actionState == GoogleActionFragment.ActionState.LoadingState.INSTANCE;
            if (n != 0L) {
                // 1024/512 and 64/32 record the failure and idle tests. Only bit 8, set when the
                // state is not loading, is read again below.
                dirtyFlags |= (showFailure ? 1024L : 512L);
            }
            if ((dirtyFlags & 0x7L) != 0x0L) {
                dirtyFlags |= (showIdle ? 64L : 32L);
            }
            if ((dirtyFlags & 0x7L) != 0x0L) {
                dirtyFlags |= (showLoading ? 16L : 8L);
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            failureVisibility = showFailure ? 0 : 8;
            idleVisibility = showIdle ? 0 : 8;
        }
        else {
            cardOneListener = null;
            showLoading = false;
            failureVisibility = 0;
            idleVisibility = 0;
            startActivityListener = null;
            openAssistantListener = null;
            iconRes = 0;
            cardTwoListener = null;
            actionState = null;
        }
        // the success state is only evaluated when the loading check did not match
        boolean showProgress = (dirtyFlags & 0x8L) != 0x0L && actionState == GoogleActionFragment.ActionState.SuccessState.INSTANCE;
        // The progress container shows for LoadingState or SuccessState. For example, SuccessState
        // gives progressVisibility 0 while idle and failure are both 8.
        final long n3 = dirtyFlags & 0x7L;
        int progressVisibility;
        if (n3 != 0L) {
            if (showLoading) {
                showProgress = true;
            }
            if (n3 != 0L) {
                dirtyFlags |= (showProgress ? 256L : 128L);
            }
            if (showProgress) {
                progressVisibility = 0;
            }
            else {
                progressVisibility = 8;
            }
        }
        else {
            progressVisibility = 0;
        }
        if ((dirtyFlags & 0x7L) != 0x0L) {
            // For any of the four states exactly one container is visible: actions for idle, the
            // second for loading or success, the third for failure.
            this.actionsContainer.setVisibility(idleVisibility);
            this.secondActionContainer.setVisibility(progressVisibility);
            this.thirdActionContainer.setVisibility(failureVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0x0L) {
            // Cards map to handlers as follows: first starts sign-in, second calls onSkipClicked,
            // third opens the assistant link, fourth calls onStartClicked.
            ViewExtensionsKt.loadResourceImage(this.actionIcon, iconRes);
            this.firstActionCard.setOnClickListener((View.OnClickListener)startActivityListener);
            this.secondActionCard.setOnClickListener((View.OnClickListener)cardTwoListener);
            this.thirdActionCard.setOnClickListener((View.OnClickListener)openAssistantListener);
            this.fourthActionCard.setOnClickListener((View.OnClickListener)cardOneListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean handled = false;
        if (localFieldId != 0) {
            return false;
        }
        ObservableField actionState = (ObservableField) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void setFragment(final FeatureSetupViewModel fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

    public static class CardTwoClickListener implements View.OnClickListener
    {
        public FeatureSetupViewModel value;

        @Override
        public void onClick(final View view) {
            // Throws NullPointerException if clicked before a view model is set.
            this.value.onSkipClicked(view);
        }
    }
    public static class OpenAssistantClickListener implements View.OnClickListener
    {
        public FeatureSetupViewModel value;

        @Override
        public void onClick(final View view) {
            final FeatureSetupViewModel fragment = this.value;
            Objects.requireNonNull(fragment);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://assistant.google.com/services/invoke/uid/YOUR_ACTION_UID?hl=en"));
            // NEW_TASK lets the launch work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.google.android.googlequicksearchbox");
            // Tries the Google app first. If that throws, for example ActivityNotFoundException
            // when the app is absent, the same intent goes to any handler. If the second launch
            // fails, the exception propagates and the state below is not changed.
            try {
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // fall back to any app that can handle the link
                intent.setPackage(null);
                view.getContext().startActivity(intent);
            }
            final ObservableField actionState = fragment.actionState;
            final GoogleActionFragment.ActionState.SuccessState success = GoogleActionFragment.ActionState.SuccessState.INSTANCE;
            // Moves to SuccessState only when not already there, so repeated taps leave the state
            // as it is.
            if (success != actionState.get()) {
                actionState.set(success);
            }
        }
    }
    public static class OpenDetailsClickListener implements View.OnClickListener
    {
        public FeatureSetupViewModel value;

        @Override
        public void onClick(final View view) {
            this.value.onStartClicked(view);
        }
    }
    public static class StartActivityClickListener implements View.OnClickListener
    {
        public FeatureSetupViewModel value;

        @Override
        public void onClick(final View view) {
            final FeatureSetupViewModel fragment = this.value;
            // A null view model throws before sign-in starts. 5001 is passed through unchanged.
            Objects.requireNonNull(fragment);
            final GoogleSignInHelper signInHelper = fragment.getSignInHelper();
            final Context context = view.getContext();
            signInHelper.startSignIn(context, 5001);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setFragment((FeatureSetupViewModel) variable);
            return true;
        }
        return false;
    }
}

package app.ui.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import app.referral.reward.DynamicLinkFailureListener;
import app.referral.reward.ReferralToRewardTermsAction;
import app.referral.reward.ReferralViewModel;
import app.referral.reward.ShareLinkSuccessListener;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import androidx.databinding.DataBindingComponent;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the referral screen to a ReferralViewModel. Dirty bits: 0x1 loading changed, 0x2 busy
 * changed, 0x4 referral code changed, 0x8 model replaced, 0x10 first pass after construction. Each
 * view group is refreshed only when one of its source bits is set.
 */
public class ReferralFragmentBinding extends AbstractReferralBinding {

    /**
     * Maps layout ids to slots in the bindings array. Slots 9, 10 and 11 must match the indexes
     * the private constructor casts to RecyclerView, AppBarLayout and Toolbar.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.rvContainer, 9);
        VIEW_IDS.put(R.id.abPrimary, 10);
        VIEW_IDS.put(R.id.tbPrimary, 11);
    }

    // views
    public final CoordinatorLayout rootLayout;
    public final CardView generateCard;
    public final CardView shareCard;
    public final TextView backLabel;
    public final MaterialButton backButton;
    public final TextView codeText;
    // listeners
    public ReferralFragmentBinding.BackListener backListener;
    public ReferralFragmentBinding.GenerateListener generateListener;
    public ReferralFragmentBinding.ShareListener shareListener;
    public final TextView greetingText;
    public final ProgressBar progress;
    public final TextView hintText;

    // dirty flag
    public long dirtyFlags = -1;


    public ReferralFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots cover indexes 0 through 11, which the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }

    private ReferralFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count. It must cover ids 0 to 2, which p() handles and g() passes
        // to A().
        super(bindingComponent, root, 3
                , (AppBarLayout) bindings[10]
                , (RecyclerView) bindings[9]
                , (Toolbar) bindings[11]
        );
        this.backLabel = (TextView) bindings[5];
        this.backLabel.setTag(null);
        this.backButton = (MaterialButton) bindings[8];
        this.backButton.setTag(null);
        this.codeText = (TextView) bindings[4];
        this.codeText.setTag(null);
        this.generateCard = (CardView) bindings[1];
        this.generateCard.setTag(null);
        this.greetingText = (TextView) bindings[2];
        this.greetingText.setTag(null);
        this.hintText = (TextView) bindings[6];
        this.hintText.setTag(null);
        this.progress = (ProgressBar) bindings[3];
        this.progress.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shareCard = (CardView) bindings[7];
        this.shareCard.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the first-pass bit is set. It is inside every mask g() tests, so the first pass
            // writes every view.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Each handler marks its own bit only for field id 0. For any other field id it returns false
     * and leaves the flags untouched.
     */
    private boolean onChangeModelBusy(ObservableBoolean busy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLoading(ObservableBoolean loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelReferralCode(ObservableField referralCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelLoading(((ObservableBoolean) object), fieldId);
            case 1:
                return onChangeModelBusy(((ObservableBoolean) object), fieldId);
            case 2:
                return onChangeModelReferralCode(((ObservableField) object), fieldId);
        }
        return false;
    }

    @Override
    public void setModel(final ReferralViewModel model) {
        // 0x8 is inside every group mask, so a new model recomputes all listeners and
        // visibilities. This includes clearing them when the model is null.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock. A change arriving during this pass then
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReferralViewModel model = this.model;
        ReferralFragmentBinding.BackListener backListener;
        ReferralFragmentBinding.GenerateListener generateListener;
        ReferralFragmentBinding.ShareListener shareListener;
        int greetingTextVisibility;
        int progressVisibility;
        int generateCardVisibility;
        int hintTextVisibility;
        int codeTextVisibility;
        String referralCode;

        if ((dirtyFlags & 0x1fL) != 0) {
            // listeners are only bound while a model is set
            if ((dirtyFlags & 0x18L) != 0 && model != null) {
                // Listener objects are created once and reused. Only their model field is
                // repointed, so the same instances stay attached across model swaps.
                backListener = this.backListener;
                if (backListener == null) {
                    backListener = new ReferralFragmentBinding.BackListener();
                    this.backListener = backListener;
                }
                backListener.model = model;
                generateListener = this.generateListener;
                if (generateListener == null) {
                    generateListener = new ReferralFragmentBinding.GenerateListener();
                    this.generateListener = generateListener;
                }
                generateListener.model = model;
                shareListener = this.shareListener;
                if (shareListener == null) {
                    shareListener = new ReferralFragmentBinding.ShareListener();
                    this.shareListener = shareListener;
                }
                shareListener.model = model;
            } else {
                // With a null model the listeners stay null, and the write below removes click
                // handling from all four views.
                backListener = null;
                generateListener = null;
                shareListener = null;
            }

            if ((dirtyFlags & 0x19L) != 0) {
                ObservableBoolean modelLoading = null;
                if (model != null) {
                    modelLoading = model.loading;
                }
                updateRegistration(0, modelLoading);
                // A null model or null observable counts as not loading: the greeting is shown and
                // the progress bar hidden.
                boolean modelLoadingGet = false;
                if (modelLoading != null) {
                    modelLoadingGet = modelLoading.get();
                }
                dirtyFlags |= modelLoadingGet ? 0x400L : 0x200L;
                dirtyFlags |= modelLoadingGet ? 0x800L : 0x1000L;
                greetingTextVisibility = modelLoadingGet ? View.GONE : View.VISIBLE;
                progressVisibility = modelLoadingGet ? View.VISIBLE : View.GONE;
            } else {
                // These zero defaults are never written. Each value reaches its view only under
                // the same mask that computed it.
                greetingTextVisibility = 0;
                progressVisibility = 0;
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableBoolean modelBusy = null;
                if (model != null) {
                    modelBusy = model.busy;
                }
                updateRegistration(1, modelBusy);
                // A null busy state hides the hint.
                boolean modelBusyGet = false;
                if (modelBusy != null) {
                    modelBusyGet = modelBusy.get();
                }
                dirtyFlags |= modelBusyGet ? 0x40L : 0x20L;
                hintTextVisibility = modelBusyGet ? View.VISIBLE : View.GONE;
            } else {
                hintTextVisibility = 0;
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField modelReferralCode = null;
                if (model != null) {
                    modelReferralCode = model.referralCode;
                }
                updateRegistration(2, modelReferralCode);
                if (modelReferralCode != null) {
                    referralCode = (String) modelReferralCode.get();
                } else {
                    referralCode = null;
                }
                // Without a code, the generate card shows and the code text is hidden. With a code
                // it is the reverse.
                boolean hasReferralCode = referralCode != null;
                dirtyFlags |= hasReferralCode ? 0x4000L : 0x2000L;
                dirtyFlags |= hasReferralCode ? 0x80L : 0x100L;
                generateCardVisibility = hasReferralCode ? View.GONE : View.VISIBLE;
                codeTextVisibility = hasReferralCode ? View.VISIBLE : View.GONE;
            } else {
                generateCardVisibility = 0;
                referralCode = null;
                codeTextVisibility = 0;
            }
        } else {
            backListener = null;
            generateListener = null;
            shareListener = null;
            greetingTextVisibility = 0;
            progressVisibility = 0;
            hintTextVisibility = 0;
            generateCardVisibility = 0;
            codeTextVisibility = 0;
            referralCode = null;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.generateCard.setOnClickListener(generateListener);
            this.backLabel.setOnClickListener(backListener);
            this.shareCard.setOnClickListener(shareListener);
            this.backButton.setOnClickListener(backListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.generateCard.setVisibility(generateCardVisibility);
            TextViewBindingAdapter.setText(this.codeText, referralCode);
            this.codeText.setVisibility(codeTextVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.greetingText.setVisibility(greetingTextVisibility);
            this.progress.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.hintText.setVisibility(hintTextVisibility);
        }
    }

    /**
     * Shared by backLabel and backButton, so both perform the same guarded navigation.
     */
    public static class BackListener implements View.OnClickListener {
        public ReferralViewModel model;

        @Override
        public void onClick(final View view) {
            NavController controller = Navigation.findNavController(view);
            NavDestination destination = controller.getCurrentDestination();
            // only navigate while the referral screen is the current destination
            if (destination != null && destination.getId() == R.id.referralFragment) {
                controller.navigate(new ReferralToRewardTermsAction(true));
            }
        }
    }

    /**
     * model is never null here, because g() attaches this listener only while a model is set.
     */
    public static class GenerateListener implements View.OnClickListener {
        public ReferralViewModel model;

        @Override
        public void onClick(final View view) {
            this.model.generateReferralCode(view);
        }
    }

    public static class ShareListener implements View.OnClickListener {
        public ReferralViewModel model;

        @Override
        public void onClick(final View view) {
            // The code is read from the model at click time, not from the shown text. With no code
            // a toast asks for one. With a code but no offer the click does nothing.
            ReferralViewModel model = this.model;
            String referralCode = model.referralCode.get();
            if (referralCode != null) {
                String offer = model.getDiscountLabel().get();
                if (offer != null) {
                    // The message carries the code and offer. It becomes the "sd" entry and is
                    // also handed to the success listener.
                    String message = "Hi,\nI am enjoying the AIRFLOW A1- the helmet cooler that I purchased recently! It\u2019s awesome & think you should try it too! You can use my code \u201c"
                            + referralCode + "\u201d to get a " + offer + " off. Here\u2019s the link";

                    // long dynamic link pointing to the discount page
                    DynamicLink.Builder longLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
                    // Each code gets its own discount link, with the code appended to the path.
                    Uri discountLink = Uri.parse("https://referral.example/discount/" + referralCode);
                    longLinkBuilder.setLink(discountLink);
                    longLinkBuilder.setDomainUriPrefix("https://links.example/");
                    Uri longLink = longLinkBuilder.buildDynamicLink().getUri();

                    // short link built from the long one
                    DynamicLink.Builder shortLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
                    shortLinkBuilder.setLongLink(longLink);
                    shortLinkBuilder.setDomainUriPrefix("https://links.example/");

                    // The campaign is the referral code, so each code's traffic is tagged
                    // separately.
                    shortLinkBuilder.setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                            .setSource("Android App").setMedium("Referral").setCampaign(referralCode).build());
                    shortLinkBuilder.setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                            .setDescription(message).build());

                    // This check runs before any task is started, so a missing key throws straight
                    // out of onClick.
                    Task<ShortDynamicLink> shortLinkTask = shortLinkBuilder.buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT);
                    // Success and failure callbacks use the same executor. The success listener
                    // receives the message and the clicked view.
                    ShareLinkSuccessListener successListener = new ShareLinkSuccessListener<>(message, view);
                    Executor mainThread = TaskExecutors.MAIN_THREAD;
                    shortLinkTask.addOnSuccessListener(mainThread, successListener);
                    shortLinkTask.addOnFailureListener(mainThread, DynamicLinkFailureListener.INSTANCE);
                }
            } else {
                Toast.makeText(view.getContext(), "Generate Referral code first", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setModel((ReferralViewModel) variable);
            return true;
        }
        return false;
    }
}

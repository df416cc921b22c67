package app.ui.binding;

import android.net.Uri;
import android.os.Bundle;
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


    public ReferralFragmentBinding(l.l.e bindingComponent, View root) {
        // 12 slots cover indexes 0 through 11, which the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 12, VIEW_IDS));
    }

    private ReferralFragmentBinding(l.l.e bindingComponent, View root, Object[] bindings) {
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
        u();
    }

    @Override
    public boolean i() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Each handler marks its own bit only for field id 0. For any other field id it returns false
     * and leaves the flags untouched.
     */
    private boolean onChangeModelBusy(l.l.k_2 busy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLoading(l.l.k_2 loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelReferralCode(l.l.l_2 referralCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean p(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelLoading(((l.l.k_2) object), fieldId);
            case 1:
                return onChangeModelBusy(((l.l.k_2) object), fieldId);
            case 2:
                return onChangeModelReferralCode(((l.l.l_2) object), fieldId);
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
        e(5);
        u();
    }

    @Override
    public void g() {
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
                l.l.k_2 modelLoading = null;
                if (model != null) {
                    modelLoading = model.loading;
                }
                A(0, modelLoading);
                // A null model or null observable counts as not loading: the greeting is shown and
                // the progress bar hidden.
                boolean modelLoadingGet = false;
                if (modelLoading != null) {
                    modelLoadingGet = modelLoading.g;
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
                l.l.k_2 modelBusy = null;
                if (model != null) {
                    modelBusy = model.busy;
                }
                A(1, modelBusy);
                // A null busy state hides the hint.
                boolean modelBusyGet = false;
                if (modelBusy != null) {
                    modelBusyGet = modelBusy.g;
                }
                dirtyFlags |= modelBusyGet ? 0x40L : 0x20L;
                hintTextVisibility = modelBusyGet ? View.VISIBLE : View.GONE;
            } else {
                hintTextVisibility = 0;
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                l.l.l_2 modelReferralCode = null;
                if (model != null) {
                    modelReferralCode = model.referralCode;
                }
                A(2, modelReferralCode);
                if (modelReferralCode != null) {
                    referralCode = (String) modelReferralCode.g;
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
            l.i.b.e.O(this.codeText, referralCode);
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
            NavController controller = l.i.b.e.s(view);
            l.u.o_2 destination = controller.c();
            // only navigate while the referral screen is the current destination
            if (destination != null && destination.h == R.id.referralFragment) {
                controller.e(new ReferralToRewardTermsAction(true));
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
            String referralCode = model.referralCode.g;
            if (referralCode != null) {
                String offer = model.offer.g;
                if (offer != null) {
                    // The message carries the code and offer. It becomes the "sd" entry and is
                    // also handed to the success listener.
                    String message = "Hi,\nI am enjoying the AIRFLOW A1- the helmet cooler that I purchased recently! It\u2019s awesome & think you should try it too! You can use my code \u201c"
                            + referralCode + "\u201d to get a " + offer + " off. Here\u2019s the link";

                    // long dynamic link pointing to the discount page
                    f.e.c.r.a longLinkBuilder = f.e.c.r.b.b().a();
                    // Each code gets its own discount link, with the code appended to the path.
                    Uri discountLink = Uri.parse("https://referral.example/discount/" + referralCode);
                    longLinkBuilder.c_4.putParcelable("link", discountLink);
                    longLinkBuilder.a("https://links.example/");
                    f.e.c.r.d.f_2.c(longLinkBuilder.b);
                    Bundle longLinkParameters = longLinkBuilder.b;

                    // short link built from the long one
                    f.e.c.r.a shortLinkBuilder = f.e.c.r.b.b().a();
                    f.e.c.r.d.f_2.c(longLinkParameters);
                    Uri longLink = (Uri) longLinkParameters.getParcelable("dynamicLink");
                    // When no explicit long link is stored, one is assembled from the domain
                    // prefix's scheme, authority and path. Every non-null entry of the
                    // "parameters" bundle is added as a query parameter, and null values are
                    // dropped.
                    if (longLink == null) {
                        Uri.Builder uriBuilder = new Uri.Builder();
                        Uri prefix = Uri.parse(longLinkParameters.getString("domainUriPrefix"));
                        uriBuilder.scheme(prefix.getScheme());
                        uriBuilder.authority(prefix.getAuthority());
                        uriBuilder.path(prefix.getPath());
                        Bundle linkParameters = longLinkParameters.getBundle("parameters");
                        for (String key : linkParameters.keySet()) {
                            Object value = linkParameters.get(key);
                            if (value != null) {
                                uriBuilder.appendQueryParameter(key, value.toString());
                            }
                        }
                        longLink = uriBuilder.build();
                    }
                    shortLinkBuilder.b.putParcelable("dynamicLink", longLink);
                    shortLinkBuilder.a("https://links.example/");

                    Bundle analyticsParameters = new Bundle();
                    analyticsParameters.putString("utm_source", "Android App");
                    analyticsParameters.putString("utm_medium", "Referral");
                    // The campaign is the referral code, so each code's traffic is tagged
                    // separately.
                    analyticsParameters.putString("utm_campaign", referralCode);
                    shortLinkBuilder.c_4.putAll(analyticsParameters);

                    Bundle socialParameters = new Bundle();
                    // socialParameters is new at this point, so "st" is always stored as an empty
                    // string.
                    socialParameters.putString("st", socialParameters.getString("sd", ""));
                    socialParameters.putString("sd", message);
                    shortLinkBuilder.c_4.putAll(socialParameters);

                    // This check runs before any task is started, so a missing key throws straight
                    // out of onClick.
                    if (shortLinkBuilder.b.getString("apiKey") == null) {
                        throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
                    }
                    shortLinkBuilder.b.putInt("suffix", 2);
                    f.e.c.r.d.f_2 dynamicLinks = shortLinkBuilder.a;
                    Bundle shortLinkParameters = shortLinkBuilder.b;
                    f.e.c.r.d.f_2.c(shortLinkParameters);
                    f.e.a.b.n.h shortLinkTask = dynamicLinks.a.c(1, new f.e.c.r.d.i(shortLinkParameters));
                    // Success and failure callbacks use the same executor. The success listener
                    // receives the message and the clicked view.
                    ShareLinkSuccessListener successListener = new ShareLinkSuccessListener<>(message, view);
                    f.e.a.b.n.h0 task = (f.e.a.b.n.h0) shortLinkTask;
                    Executor mainThread = f.e.a.b.n.j_2.a;
                    task.h(mainThread, successListener);
                    task.f(mainThread, DynamicLinkFailureListener.INSTANCE);
                }
            } else {
                Toast.makeText(view.getContext(), "Generate Referral code first", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

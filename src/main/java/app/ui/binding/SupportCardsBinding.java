/*
 * Binds a FeedbackViewModel to three click targets. The image view closes the feedback dialog, the
 * second card opens an external link and then finishes, and the third card finishes. setModel sets
 * dirty bit 0x1 and invalidateAll sets bit 0x2. On either bit, executeBindings reuses or creates
 * one listener per target, points it at the current model and installs it. Nothing is observed, so
 * a new model takes effect only through setModel.
 */
package app.ui.binding;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;

import app.feedback.FeedbackViewModel;
import androidx.databinding.DataBindingComponent;
import timber.log.Timber;

public class SupportCardsBinding extends AbstractSupportBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar has an id but no binding, so it takes slot 4 and is passed on to
        // AbstractSupportBinding.
        sViewsWithIds.put(R.id.tbPrimary, 4);
    }
    // views
    public final CardView firstCard;
    public final ImageView imageView;
    public final CardView secondCard;
    public final CardView thirdCard;
    // variables
    public WhatsAppClickListener whatsAppListener;
    public SecondaryClickListener secondaryListener;
    public PrimaryClickListener primaryListener;
    public long mDirtyFlags = -1L;

    @Override
    public void setModel(FeedbackViewModel model) {
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 5 is the one setVariable routes to this setter.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WhatsAppClickListener modelContactViaWhatsAppAndroidViewViewModel = null;
        SupportCardsBinding.SecondaryClickListener modelClickFinishAndroidViewViewModel = null;
        FeedbackViewModel model = mModel;
        SupportCardsBinding.PrimaryClickListener modelClickCloseFeedbackDialogAndroidViewViewModel = null;
        // 0x3 is model 0x1 and full 0x2, and all three blocks share this test. With a null model
        // each listener local stays null, so the setters below remove the click handlers.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelContactViaWhatsAppAndroidViewViewModel = (whatsAppListener == null) ? (whatsAppListener = new WhatsAppClickListener()) : whatsAppListener;
                modelContactViaWhatsAppAndroidViewViewModel.model = model;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelClickFinishAndroidViewViewModel = (secondaryListener == null) ? (secondaryListener = new SecondaryClickListener()) : secondaryListener;
                modelClickFinishAndroidViewViewModel.model = model;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelClickCloseFeedbackDialogAndroidViewViewModel = (primaryListener == null) ? (primaryListener = new PrimaryClickListener()) : primaryListener;
                modelClickCloseFeedbackDialogAndroidViewViewModel.model = model;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setOnClickListener(modelClickCloseFeedbackDialogAndroidViewViewModel);
            this.secondCard.setOnClickListener(modelContactViaWhatsAppAndroidViewViewModel);
            this.thirdCard.setOnClickListener(modelClickFinishAndroidViewViewModel);
        }
    }
    // Listener Stub Implementations
    public static class WhatsAppClickListener implements android.view.View.OnClickListener{
        public FeedbackViewModel model;
        @Override
        public void onClick(android.view.View view) {
            FeedbackViewModel model = this.model;
            Object[] args = new Object[0];
            // Logs a debug line with an empty argument array before launching.
            Timber.d("contactViaWhatsApp", args);
            // Builds an ACTION_VIEW intent for a fixed URI, which the system resolves to whatever
            // app handles it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=910000000000"));
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
            // If no app handles the intent, startActivity throws ActivityNotFoundException and
            // clickFinish is not reached.
            view.getContext().startActivity(intent);
            // Finishes through the view model only after the external screen has been launched.
            model.clickFinish(view);
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        public FeedbackViewModel model;
        @Override
        public void onClick(android.view.View view) {
            this.model.clickFinish(view);
        }
    }
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        public FeedbackViewModel model;
        @Override
        public void onClick(android.view.View view) {
            this.model.clickCloseFeedbackDialog(view);
        }
    }
    public SupportCardsBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 to 3 are the bound card and image views and 4 is the toolbar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SupportCardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because the model itself is not observed.
        super(bindingComponent, root, 0, (Toolbar) bindings[4]);
        this.firstCard = (CardView) bindings[0];
        this.firstCard.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.secondCard = (CardView) bindings[2];
        this.secondCard.setTag(null);
        this.thirdCard = (CardView) bindings[3];
        this.thirdCard.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Bit 0x2 matches the 0x3 mask, so the first pass runs, but the listeners stay null
            // until a model is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller knows this layout has no such variable.
        if (variableId == 5) {
            setModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }
}

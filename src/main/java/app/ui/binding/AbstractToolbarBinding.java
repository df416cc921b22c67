/*
 * Base binding for a referral screen with a toolbar, typed to a ReferralActions model. Subclasses
 * implement setModel, and getModel reads the public field.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.referral.reward.ReferralActions;

public abstract class AbstractToolbarBinding extends ViewDataBinding {

    public final static int INVALID_ID = 0;
    public ReferralActions model;
    public ReferralActions getModel() { return model; }

    public AbstractToolbarBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final Toolbar tbReferral
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Subclasses decide how assigning a new model triggers a rebind.
     */
    public abstract void setModel(ReferralActions model);

}

/*
 * Binds a ManualListViewModel's observable list of manuals to four icon-and-title tiles, and
 * routes tile clicks to showMelnoliaDialog. The list is observed as local field 0: a change
 * reported with field id 0 sets a dirty bit and schedules executeBindings, which reads entries 0
 * to 3 again and redraws every icon and title. The four click listeners are final, are created
 * once in the constructor with this binding and an id, and are attached only on a full rebind.
 * Because onItemClick reads mModel at click time, replacing the model never requires attaching the
 * listeners again.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Shows the first four entries of the model's manuals list in four fixed tiles. A tile click
 * passes that entry's index to showMelnoliaDialog.
 */
public class ManualPanelBinding extends RecyclerBinding implements app.ui.click.ClickListener.ItemClickCallback {

    /**
     * Views found by id rather than by binding tag: rvContainer fills slot 13 and
     * llManualContainer fills slot 14, and both are passed to the superclass instead of being
     * stored here.
     */
    public static final android.util.SparseIntArray sViewsWithIds
            = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(com.zalnelia.calvono.R.id.rvContainer, 13);
        sViewsWithIds.put(com.zalnelia.calvono.R.id.llManualContainer, 14);
    }
    /**
     * Bits guarded by this: 0x1 means the list contents changed, 0x2 means the model was replaced,
     * and 0x4 means a full rebind; only 0x4 attaches the click listeners.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout layoutItem1;
    @NonNull
    public final android.widget.LinearLayout layoutItem2;
    @NonNull
    public final android.widget.ImageView iconItem2;
    @NonNull
    public final android.widget.TextView titleItem2;
    @NonNull
    public final android.widget.ImageView iconItem3;
    @NonNull
    public final android.widget.TextView titleItem3;
    @NonNull
    public final android.widget.LinearLayout layoutItem4;
    @NonNull
    public final android.widget.ImageView iconItem4;
    @NonNull
    public final android.widget.TextView titleItem4;
    @NonNull
    public final android.widget.LinearLayout layoutItem5;
    @NonNull
    public final android.widget.ImageView iconItem5;
    @NonNull
    public final android.widget.TextView titleItem5;
    // Callbacks
    public final android.view.View.OnClickListener clickListener4;
    public final android.view.View.OnClickListener clickListener2;
    public final android.view.View.OnClickListener clickListener3;
    public final android.view.View.OnClickListener clickListener1;

    public ManualPanelBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root
    ) {
        // Fifteen slots: 0 to 12 are tagged views and 13 to 14 come from the id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private ManualPanelBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings
    ) {
        // A local field count of 1 reserves the slot that observes model.manuals.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutItem1 = (android.widget.LinearLayout) bindings[1];
        this.layoutItem1.setTag(null);
        // Slot order does not follow the field numbers: layoutItem2 is slot 10, with its icon and
        // title in 11 and 12, while iconItem3 and titleItem3 sit in slots 2 and 3 right after
        // layoutItem1.
        this.layoutItem2 = (android.widget.LinearLayout) bindings[10];
        this.layoutItem2.setTag(null);
        this.iconItem2 = (android.widget.ImageView) bindings[11];
        this.iconItem2.setTag(null);
        this.titleItem2 = (android.widget.TextView) bindings[12];
        this.titleItem2.setTag(null);
        this.iconItem3 = (android.widget.ImageView) bindings[2];
        this.iconItem3.setTag(null);
        this.titleItem3 = (android.widget.TextView) bindings[3];
        this.titleItem3.setTag(null);
        this.layoutItem4 = (android.widget.LinearLayout) bindings[4];
        this.layoutItem4.setTag(null);
        this.iconItem4 = (android.widget.ImageView) bindings[5];
        this.iconItem4.setTag(null);
        this.titleItem4 = (android.widget.TextView) bindings[6];
        this.titleItem4.setTag(null);
        this.layoutItem5 = (android.widget.LinearLayout) bindings[7];
        this.layoutItem5.setTag(null);
        this.iconItem5 = (android.widget.ImageView) bindings[8];
        this.iconItem5.setTag(null);
        this.titleItem5 = (android.widget.TextView) bindings[9];
        this.titleItem5.setTag(null);
        root.setTag(com.zalnelia.calvono.R.id.dataBinding, this);
        // A listener's id minus one is the showMelnoliaDialog index: 1→0, 2→1, 3→2, 4→3.
        this.clickListener4 = new app.ui.click.ClickListener(this, 4);
        this.clickListener2 = new app.ui.click.ClickListener(this, 2);
        this.clickListener3 = new app.ui.click.ClickListener(this, 3);
        this.clickListener1 = new app.ui.click.ClickListener(this, 1);
        synchronized(this) {
            // Only the full-rebind bit is set, which is what makes the first pass attach the
            // listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setModel(@Nullable final app.ui.manual.ManualListViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps bits that are already pending; 5 is the variable id that setVariable
            // accepts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final void onItemClick(int componentId, View view) {
        switch(componentId) {
            case 1:
                {
                    // model != null
                    boolean modelJavaLangObjectNull = false;
                    // model
                    app.ui.manual.ManualListViewModel model = mModel;

                    // The null check happens on every click because the model can be replaced or
                    // cleared after the listeners are attached; with no model, a tap does nothing.
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        model.showMelnoliaDialog(view, 0);
                    }
                    break;
                }
            case 2:
                {
                    // model != null
                    boolean modelJavaLangObjectNull = false;
                    // model
                    app.ui.manual.ManualListViewModel model = mModel;

                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        model.showMelnoliaDialog(view, 1);
                    }
                    break;
                }
            case 3:
                {
                    // model != null
                    boolean modelJavaLangObjectNull = false;
                    // model
                    app.ui.manual.ManualListViewModel model = mModel;

                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        model.showMelnoliaDialog(view, 2);
                    }
                    break;
                }
            case 4:
                {
                    // model != null
                    boolean modelJavaLangObjectNull = false;
                    // model
                    app.ui.manual.ManualListViewModel model = mModel;

                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        model.showMelnoliaDialog(view, 3);
                    }
                    break;
                }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelManuals((androidx.databinding.ObservableList<com.zalnelia.brabetix.model.UserManual>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelManuals(androidx.databinding.ObservableList<com.zalnelia.brabetix.model.UserManual> Model, int fieldId) {
        // Only fieldId 0 marks the list dirty; other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change that arrives during binding is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelManualsInt0DrawableId = 0;
        int modelManualsInt0Title = 0;
        int modelManualsInt2DrawableId = 0;
        int modelManualsInt2Title = 0;
        int modelManualsInt3DrawableId = 0;
        int modelManualsInt3Title = 0;
        int modelManualsInt1DrawableId = 0;
        int modelManualsInt1Title = 0;
        com.zalnelia.brabetix.model.UserManual modelManualsInt1 = null;
        app.ui.manual.ManualListViewModel model = mModel;
        androidx.databinding.ObservableList<com.zalnelia.brabetix.model.UserManual> modelManuals = null;
        com.zalnelia.brabetix.model.UserManual modelManualsInt3 = null;
        com.zalnelia.brabetix.model.UserManual modelManualsInt2 = null;
        com.zalnelia.brabetix.model.UserManual modelManualsInt0 = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (model != null) {
                    // read model.manuals
                    modelManuals = model.manuals;
                }
                // Registration follows whichever list the current model holds; a null model
                // unregisters the previous list.
                updateRegistration(0, modelManuals);

                // Precondition: a non-null list must hold at least four entries, because get(0) to
                // get(3) are all called. A null entry just leaves that tile's ids at 0.
                if (modelManuals != null) {
                    // read model.manuals.get(3)
                    modelManualsInt3 = modelManuals.get(3);
                    // read model.manuals.get(2)
                    modelManualsInt2 = modelManuals.get(2);
                    // read model.manuals.get(0)
                    modelManualsInt0 = modelManuals.get(0);
                    // read model.manuals.get(1)
                    modelManualsInt1 = modelManuals.get(1);
                }

                if(modelManualsInt3 != null) {
                    // read model.manuals.get(3).title
                    modelManualsInt3Title = modelManualsInt3.getTitle();
                    // read model.manuals.get(3).icon
                    modelManualsInt3DrawableId = modelManualsInt3.getIcon();
                }
                if(modelManualsInt2 != null) {
                    // read model.manuals.get(2).title
                    modelManualsInt2Title = modelManualsInt2.getTitle();
                    // read model.manuals.get(2).icon
                    modelManualsInt2DrawableId = modelManualsInt2.getIcon();
                }
                if(modelManualsInt0 != null) {
                    // read model.manuals.get(0).title
                    modelManualsInt0Title = modelManualsInt0.getTitle();
                    // read model.manuals.get(0).icon
                    modelManualsInt0DrawableId = modelManualsInt0.getIcon();
                }
                if(modelManualsInt1 != null) {
                    // read model.manuals.get(1).icon
                    modelManualsInt1DrawableId = modelManualsInt1.getIcon();
                    // read model.manuals.get(1).title
                    modelManualsInt1Title = modelManualsInt1.getTitle();
                }
        }

        // Listeners are attached only on a full rebind; they never change, because they are final
        // and resolve the model when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutItem1.setOnClickListener(clickListener1);
            this.layoutItem2.setOnClickListener(clickListener4);
            this.layoutItem4.setOnClickListener(clickListener2);
            this.layoutItem5.setOnClickListener(clickListener3);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Tile-to-entry mapping: item2 shows entry 3, item3 shows entry 0, item4 shows entry 1
            // and item5 shows entry 2, which matches the click index wired to layoutItem2,
            // layoutItem1, layoutItem4 and layoutItem5.
            app.feature.ViewExtensionsKt.loadResourceImage(this.iconItem2, modelManualsInt3DrawableId);
            this.titleItem2.setText(modelManualsInt3Title);
            app.feature.ViewExtensionsKt.loadResourceImage(this.iconItem3, modelManualsInt0DrawableId);
            this.titleItem3.setText(modelManualsInt0Title);
            app.feature.ViewExtensionsKt.loadResourceImage(this.iconItem4, modelManualsInt1DrawableId);
            this.titleItem4.setText(modelManualsInt1Title);
            app.feature.ViewExtensionsKt.loadResourceImage(this.iconItem5, modelManualsInt2DrawableId);
            this.titleItem5.setText(modelManualsInt2Title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full rebind covers the other bits.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 5 is bound; any other id returns false.
        if (variableId == 5) {
            setModel((app.ui.manual.ManualListViewModel) variable);
            return true;
        }
        return false;
    }
}

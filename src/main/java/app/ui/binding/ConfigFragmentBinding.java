package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.slider.RangeSlider;
import com.zalnelia.calvono.R;
import com.zalnelia.calvono.ui.view.ActionRadioButton;
import com.zalnelia.calvono.ui.view.ActionSwitch;
import com.zalnelia.calvono.ui.view.VerticalSeekBar;

import app.config.viewmodel.ConfigViewModel;

/**
 * Binding for the settings screen: the 46 settings views are found by id and handed to
 * SettingsBinding; the equaliser's bands and the speed range show the view model's values. Dirty
 * bits: 0x1 settings replaced, 0x2 first pass.
 */
public class ConfigFragmentBinding extends SettingsBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.abPrimary, 1);
        sViewsWithIds.put(R.id.configA, 2);
        sViewsWithIds.put(R.id.configB, 3);
        sViewsWithIds.put(R.id.configC1, 4);
        sViewsWithIds.put(R.id.configC2, 5);
        sViewsWithIds.put(R.id.configC3, 6);
        sViewsWithIds.put(R.id.configC4, 7);
        sViewsWithIds.put(R.id.configC5, 8);
        sViewsWithIds.put(R.id.configC6, 9);
        sViewsWithIds.put(R.id.configC7, 10);
        sViewsWithIds.put(R.id.configD, 11);
        sViewsWithIds.put(R.id.configE1, 12);
        sViewsWithIds.put(R.id.configE2, 13);
        sViewsWithIds.put(R.id.configMicHolder, 14);
        sViewsWithIds.put(R.id.configVolumeB1Holder, 15);
        sViewsWithIds.put(R.id.configVolumeB2Holder, 16);
        sViewsWithIds.put(R.id.configVolumeC1Holder, 17);
        sViewsWithIds.put(R.id.configVolumeC2Holder, 18);
        sViewsWithIds.put(R.id.configVolumeC3Holder, 19);
        sViewsWithIds.put(R.id.configVolumeC4Holder, 20);
        sViewsWithIds.put(R.id.configVolumeC5Holder, 21);
        sViewsWithIds.put(R.id.configVolumeC6Holder, 22);
        sViewsWithIds.put(R.id.containerA, 23);
        sViewsWithIds.put(R.id.containerB, 24);
        sViewsWithIds.put(R.id.containerC, 25);
        sViewsWithIds.put(R.id.containerD, 26);
        sViewsWithIds.put(R.id.containerE, 27);
        sViewsWithIds.put(R.id.containerE1, 28);
        sViewsWithIds.put(R.id.containerE2, 29);
        sViewsWithIds.put(R.id.containerF, 30);
        sViewsWithIds.put(R.id.containerF1, 31);
        sViewsWithIds.put(R.id.containerF2, 32);
        sViewsWithIds.put(R.id.emControl1, 33);
        sViewsWithIds.put(R.id.emControl2, 34);
        sViewsWithIds.put(R.id.emControl3, 35);
        sViewsWithIds.put(R.id.emSet1, 36);
        sViewsWithIds.put(R.id.emSet2, 37);
        sViewsWithIds.put(R.id.emSet3, 38);
        sViewsWithIds.put(R.id.engineSettings, 39);
        sViewsWithIds.put(R.id.progressB1, 40);
        sViewsWithIds.put(R.id.progressB2, 41);
        sViewsWithIds.put(R.id.progressC1, 42);
        sViewsWithIds.put(R.id.progressC2, 43);
        sViewsWithIds.put(R.id.progressC3, 44);
        sViewsWithIds.put(R.id.progressSetting, 45);
        sViewsWithIds.put(R.id.tbPrimary, 46);
    }
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout rootLayout;

    public ConfigFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, null, sViewsWithIds));
    }

    private ConfigFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (ActionSwitch) bindings[2]
            , (ActionSwitch) bindings[3]
            , (ActionSwitch) bindings[4]
            , (ActionSwitch) bindings[5]
            , (ActionSwitch) bindings[6]
            , (ActionSwitch) bindings[7]
            , (ActionSwitch) bindings[8]
            , (ActionSwitch) bindings[9]
            , (ActionSwitch) bindings[10]
            , (ActionSwitch) bindings[11]
            , (ActionSwitch) bindings[12]
            , (ActionSwitch) bindings[13]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[15]
            , (ConstraintLayout) bindings[16]
            , (ConstraintLayout) bindings[17]
            , (ConstraintLayout) bindings[18]
            , (ConstraintLayout) bindings[19]
            , (ConstraintLayout) bindings[20]
            , (ConstraintLayout) bindings[21]
            , (ConstraintLayout) bindings[22]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[25]
            , (FrameLayout) bindings[26]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[30]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[32]
            , (ActionRadioButton) bindings[33]
            , (ActionRadioButton) bindings[34]
            , (ActionRadioButton) bindings[35]
            , (ActionRadioButton) bindings[36]
            , (ActionRadioButton) bindings[37]
            , (ActionRadioButton) bindings[38]
            , (RangeSlider) bindings[39]
            , (VerticalSeekBar) bindings[40]
            , (VerticalSeekBar) bindings[41]
            , (VerticalSeekBar) bindings[42]
            , (VerticalSeekBar) bindings[43]
            , (VerticalSeekBar) bindings[44]
            , (AppCompatSeekBar) bindings[45]
            , (Toolbar) bindings[46]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setSettings(ConfigViewModel settings) {
        this.mSettings = settings;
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
        ConfigViewModel settings = mSettings;
        // The equaliser's five bands and the dynamic volume's speed range, as the view model holds them
        if ((dirtyFlags & 0x3L) != 0 && settings != null) {
            mProgressB1.setProgress(settings.getStepSize().get());
            mProgressB2.setProgress(settings.getMinValue().get());
            mProgressC1.setProgress(settings.getMaxValue().get());
            mProgressC2.setProgress(settings.getSpacing().get());
            mProgressC3.setProgress(settings.getCooldown().get());
            mEngineSettings.setValues((float) settings.getTimeoutSeconds().get(), (float) settings.getLimitPercent().get());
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
            setSettings((ConfigViewModel) variable);
            return true;
        }
        return false;
    }
}

/*
 * Abstract binding base for a settings screen built around a ConfigViewModel. It holds the app
 * bar, toolbar, switches, radio buttons, sliders, seek bars and their layout groups, all fixed at
 * construction, plus the view model in mSettings. Subclasses pass every view through the
 * constructor and implement setSettings to supply the model. The header layout is not kept in a
 * field and is looked up on the root when asked for.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.ui.view.ActionRadioButton;
import com.zalnelia.calvono.ui.view.ActionSwitch;
import com.zalnelia.calvono.ui.view.VerticalSeekBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.slider.RangeSlider;

import app.config.viewmodel.ConfigViewModel;

public abstract class SettingsBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    /**
     * Unlike the view fields, this is not final, and it stays null until something assigns it.
     */
    public ConfigViewModel mSettings;
    public final AppBarLayout mAppBar;
    /**
     * Returns the same object as mAppBar under a second name.
     */
    public AppBarLayout getAbPrimary() { return mAppBar; }
    /**
     * findViewById walks the view tree on every call and returns null when the layout has no view
     * with the llHeader id.
     */
    public LinearLayout getLlHeader() { return getRoot().findViewById(com.zalnelia.calvono.R.id.llHeader); }
    /**
     * Twelve ActionSwitch fields in a row. Because they share one type, a subclass that passes
     * them in the wrong order still compiles and silently swaps which switch is which.
     */
    public final ActionSwitch mConfigA;
    public final ActionSwitch mConfigB;
    public final ActionSwitch mConfigC1;
    public final ActionSwitch mConfigC2;
    public final ActionSwitch mConfigC3;
    public final ActionSwitch mConfigC4;
    public final ActionSwitch mConfigC5;
    public final ActionSwitch mConfigC6;
    public final ActionSwitch mConfigC7;
    public final ActionSwitch mConfigD;
    public final ActionSwitch mConfigE1;
    public final ActionSwitch mConfigE2;
    /**
     * Nine ConstraintLayout holders come first. The containers that follow are all LinearLayout
     * except mContainerD, which is a FrameLayout.
     */
    public final ConstraintLayout mConfigMicHolder;
    public final ConstraintLayout mConfigVolumeB1Holder;
    public final ConstraintLayout mConfigVolumeB2Holder;
    public final ConstraintLayout mConfigVolumeC1Holder;
    public final ConstraintLayout mConfigVolumeC2Holder;
    public final ConstraintLayout mConfigVolumeC3Holder;
    public final ConstraintLayout mConfigVolumeC4Holder;
    public final ConstraintLayout mConfigVolumeC5Holder;
    public final ConstraintLayout mConfigVolumeC6Holder;
    public final LinearLayout mContainerA;
    public final LinearLayout mContainerB;
    public final LinearLayout mContainerC;
    public final FrameLayout mContainerD;
    public final LinearLayout mContainerE;
    public final LinearLayout mContainerE1;
    public final LinearLayout mContainerE2;
    public final LinearLayout mContainerF;
    public final LinearLayout mContainerF1;
    public final LinearLayout mContainerF2;
    /**
     * Six ActionRadioButton fields, with the same ordering risk as the switches.
     */
    public final ActionRadioButton mEmControl1;
    public final ActionRadioButton mEmControl2;
    public final ActionRadioButton mEmControl3;
    public final ActionRadioButton mEmSet1;
    public final ActionRadioButton mEmSet2;
    public final ActionRadioButton mEmSet3;
    /**
     * A RangeSlider can hold more than one thumb value, unlike the seek bars below.
     */
    public final RangeSlider mEngineSettings;
    /**
     * Five VerticalSeekBar fields followed by one AppCompatSeekBar; only the last is a library
     * widget type.
     */
    public final VerticalSeekBar mProgressB1;
    public final VerticalSeekBar mProgressB2;
    public final VerticalSeekBar mProgressC1;
    public final VerticalSeekBar mProgressC2;
    public final VerticalSeekBar mProgressC3;
    public final AppCompatSeekBar mProgressSetting;
    public final Toolbar mToolbar;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameter order is the contract with subclasses. Each argument is stored unchanged in the
     * field of the same name, so a null passed here stays null for the binding's life.
     */
    public SettingsBinding(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout mAppBar
        , ActionSwitch mConfigA
        , ActionSwitch mConfigB
        , ActionSwitch mConfigC1
        , ActionSwitch mConfigC2
        , ActionSwitch mConfigC3
        , ActionSwitch mConfigC4
        , ActionSwitch mConfigC5
        , ActionSwitch mConfigC6
        , ActionSwitch mConfigC7
        , ActionSwitch mConfigD
        , ActionSwitch mConfigE1
        , ActionSwitch mConfigE2
        , ConstraintLayout mConfigMicHolder
        , ConstraintLayout mConfigVolumeB1Holder
        , ConstraintLayout mConfigVolumeB2Holder
        , ConstraintLayout mConfigVolumeC1Holder
        , ConstraintLayout mConfigVolumeC2Holder
        , ConstraintLayout mConfigVolumeC3Holder
        , ConstraintLayout mConfigVolumeC4Holder
        , ConstraintLayout mConfigVolumeC5Holder
        , ConstraintLayout mConfigVolumeC6Holder
        , LinearLayout mContainerA
        , LinearLayout mContainerB
        , LinearLayout mContainerC
        , FrameLayout mContainerD
        , LinearLayout mContainerE
        , LinearLayout mContainerE1
        , LinearLayout mContainerE2
        , LinearLayout mContainerF
        , LinearLayout mContainerF1
        , LinearLayout mContainerF2
        , ActionRadioButton mEmControl1
        , ActionRadioButton mEmControl2
        , ActionRadioButton mEmControl3
        , ActionRadioButton mEmSet1
        , ActionRadioButton mEmSet2
        , ActionRadioButton mEmSet3
        , RangeSlider mEngineSettings
        , VerticalSeekBar mProgressB1
        , VerticalSeekBar mProgressB2
        , VerticalSeekBar mProgressC1
        , VerticalSeekBar mProgressC2
        , VerticalSeekBar mProgressC3
        , AppCompatSeekBar mProgressSetting
        , Toolbar mToolbar
    ) {
        // The superclass call has to come first; ViewDataBinding sets up the root and its
        // observable slots before any field here is assigned.
        super(bindingComponent, root, localFieldCount
        );
        this.mAppBar = mAppBar;
        this.mConfigA = mConfigA;
        this.mConfigB = mConfigB;
        this.mConfigC1 = mConfigC1;
        this.mConfigC2 = mConfigC2;
        this.mConfigC3 = mConfigC3;
        this.mConfigC4 = mConfigC4;
        this.mConfigC5 = mConfigC5;
        this.mConfigC6 = mConfigC6;
        this.mConfigC7 = mConfigC7;
        this.mConfigD = mConfigD;
        this.mConfigE1 = mConfigE1;
        this.mConfigE2 = mConfigE2;
        this.mConfigMicHolder = mConfigMicHolder;
        this.mConfigVolumeB1Holder = mConfigVolumeB1Holder;
        this.mConfigVolumeB2Holder = mConfigVolumeB2Holder;
        this.mConfigVolumeC1Holder = mConfigVolumeC1Holder;
        this.mConfigVolumeC2Holder = mConfigVolumeC2Holder;
        this.mConfigVolumeC3Holder = mConfigVolumeC3Holder;
        this.mConfigVolumeC4Holder = mConfigVolumeC4Holder;
        this.mConfigVolumeC5Holder = mConfigVolumeC5Holder;
        this.mConfigVolumeC6Holder = mConfigVolumeC6Holder;
        this.mContainerA = mContainerA;
        this.mContainerB = mContainerB;
        this.mContainerC = mContainerC;
        this.mContainerD = mContainerD;
        this.mContainerE = mContainerE;
        this.mContainerE1 = mContainerE1;
        this.mContainerE2 = mContainerE2;
        this.mContainerF = mContainerF;
        this.mContainerF1 = mContainerF1;
        this.mContainerF2 = mContainerF2;
        this.mEmControl1 = mEmControl1;
        this.mEmControl2 = mEmControl2;
        this.mEmControl3 = mEmControl3;
        this.mEmSet1 = mEmSet1;
        this.mEmSet2 = mEmSet2;
        this.mEmSet3 = mEmSet3;
        this.mEngineSettings = mEngineSettings;
        this.mProgressB1 = mProgressB1;
        this.mProgressB2 = mProgressB2;
        this.mProgressC1 = mProgressC1;
        this.mProgressC2 = mProgressC2;
        this.mProgressC3 = mProgressC3;
        this.mProgressSetting = mProgressSetting;
        this.mToolbar = mToolbar;
    }

    /**
     * Abstract, so each concrete binding decides how a new model is stored and which views it
     * refreshes.
     */
    public abstract void setSettings(ConfigViewModel Settings);

}

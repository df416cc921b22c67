package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnelia.calvono.R;
import com.zalnelia.calvono.ui.view.DiscreteSeekBar;

import app.ble.state.PhoneState;
import app.calvono.control.MediaStateReceiver;
import app.dash.ui.DashViewModel;
import app.feature.ViewExtensionsKt;
import app.feature.device.FormatUtils;
import app.ralnotro.MelnoliaActionDialog;
import app.settings.modes.AssistMode;
import com.zalnelia.brabetix.model.DayRideStats;
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin;

/**
 * Binding for the dashboard: the toolbar with the dash menu, the fan speed bar whose option clicks
 * reach the device through FanSpeedOptionListener and which shows the current mode, the helmet's
 * name and battery, the ride's values, the music player's state and the pillion button. Dirty
 * bits: 0x1 mode changed, 0x2 view model replaced, 0x4 first pass, 0x8 a shown value changed,
 * 0x10 battery changed, 0x20 helmet state changed.
 */
public class DashboardFragmentBinding2 extends EmptyBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbPrimary, 2);
        sViewsWithIds.put(R.id.abPrimary, 3);
    }
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout rootLayout;
    public final DiscreteSeekBar fanSpeedBar;
    public final Toolbar toolbar;
    public final AppBarLayout appBar;
    public final ImageView menuImage;
    public final TextView helmetText;
    public final ImageView batteryIcon;
    public final TextView batteryText;
    public final TextView sessionTimeText;
    public final TextView longRideText;
    public final TextView speedText;
    public final TextView distanceText;
    public final TextView riderActivityText;
    public final TextView musicText;
    public final TextView dayStatsText;
    public final TextView otaText;
    public final View pillionButton;
    public final DashClickListener[] listeners = new DashClickListener[2];
    protected DashViewModel viewModel;
    public DashViewModel getViewModel() { return viewModel; }
    public FanSpeedOptionListener fanSpeedListener;

    public DashboardFragmentBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private DashboardFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 12);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fanSpeedBar = (DiscreteSeekBar) bindings[1];
        this.fanSpeedBar.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        this.appBar = (AppBarLayout) bindings[3];
        this.menuImage = (ImageView) bindings[4];
        this.helmetText = (TextView) bindings[5];
        this.batteryIcon = (ImageView) bindings[6];
        this.batteryText = (TextView) bindings[7];
        this.sessionTimeText = (TextView) bindings[8];
        this.longRideText = (TextView) bindings[9];
        this.speedText = (TextView) bindings[10];
        this.distanceText = (TextView) bindings[11];
        this.riderActivityText = (TextView) bindings[12];
        this.musicText = (TextView) bindings[13];
        this.dayStatsText = (TextView) bindings[14];
        this.otaText = (TextView) bindings[15];
        this.pillionButton = (View) bindings[16];
        for (int i = 4; i <= 16; i++) {
            ((View) bindings[i]).setTag(null);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public void setViewModel(DashViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    /**
     * Local fields: 0 the fan mode, 1 the battery, 2 the helmet's state, 3 to 11 the shown values.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= localFieldId == 0 ? 0x1L : localFieldId == 1 ? 0x10L : localFieldId == 2 ? 0x20L : 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DashViewModel viewModel = this.viewModel;
        AssistMode mode = null;
        FanSpeedOptionListener listener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<AssistMode> stateEvents = viewModel != null ? viewModel.getStateEvents() : null;
            updateRegistration(0, stateEvents);
            mode = stateEvents != null ? stateEvents.get() : null;
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                listener = fanSpeedListener == null ? (fanSpeedListener = new FanSpeedOptionListener()) : fanSpeedListener;
                listener.viewModel = viewModel;
            }
        }
        if ((dirtyFlags & 0x6L) != 0 && listener != null) {
            this.fanSpeedBar.setOnOptionChangeListener(listener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            View[] views = {menuImage, pillionButton};
            for (int i = 0; i < views.length; i++) {
                DashClickListener click = null;
                if (viewModel != null) {
                    click = listeners[i] == null ? (listeners[i] = new DashClickListener(i)) : listeners[i];
                    click.viewModel = viewModel;
                }
                views[i].setOnClickListener(click);
            }
        }
        if ((dirtyFlags & 0x16L) != 0 && viewModel != null) {
            ObservableLong battery = viewModel.getBatteryLevel();
            updateRegistration(1, battery);
            int level = (int) battery.get();
            ViewExtensionsKt.setBatteryIcon(this.batteryIcon, level);
            TextViewBindingAdapter.setText(this.batteryText, level + "%");
        }
        if ((dirtyFlags & 0x26L) != 0 && viewModel != null) {
            ObservableField<PhoneState> helmetState = viewModel.getFirmwareVersion();
            updateRegistration(2, helmetState);
            PhoneState state = helmetState.get();
            if (state != null) {
                ViewExtensionsKt.animateButtonAlpha(this.pillionButton, state);
            }
        }
        if ((dirtyFlags & 0xEL) != 0 && viewModel != null) {
            updateRegistration(3, viewModel.getConnectedDevice());
            updateRegistration(4, viewModel.getRiderTime());
            updateRegistration(5, viewModel.isLongRide());
            updateRegistration(6, viewModel.getSpeedLabel());
            updateRegistration(7, viewModel.getRideCounter());
            updateRegistration(8, viewModel.getRiderActivityLabel());
            updateRegistration(9, viewModel.getConnectionStep());
            updateRegistration(10, viewModel.getDayRideStats());
            updateRegistration(11, viewModel.isOtaAvailable());
            BluDeviceMin helmet = viewModel.getConnectedDevice().get();
            TextViewBindingAdapter.setText(this.helmetText, helmet != null ? helmet.getDeviceName() : null);
            TextViewBindingAdapter.setText(this.sessionTimeText, viewModel.getRiderTime().get());
            this.longRideText.setVisibility(viewModel.isLongRide().get() ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.speedText, viewModel.getSpeedLabel().get() + " km/h");
            TextViewBindingAdapter.setText(this.distanceText, viewModel.getRideCounter().get() + " km");
            TextViewBindingAdapter.setText(this.riderActivityText, viewModel.getRiderActivityLabel().get());
            // The player's broadcast: "Playing Song A - Band B"; nothing before a player has sent one.
            MediaStateReceiver.MediaState media = viewModel.getConnectionStep().get();
            TextViewBindingAdapter.setText(this.musicText, media == null || media.getTrack() == null ? null
                    : (Boolean.TRUE.equals(media.getPlaying()) ? "Playing " : "Paused ") + media.getTrack() + " - " + media.getArtist());
            // The latest riding day, e.g. "1 ride, 11 m, 6.60 kms".
            DayRideStats day = viewModel.getDayRideStats().get();
            long rides = day != null ? ViewDataBinding.safeUnbox(day.getRideCount()) : 0L;
            TextViewBindingAdapter.setText(this.dayStatsText, day == null ? null : rides + " "
                    + dayStatsText.getResources().getString(rides > 1L ? R.string.rides : R.string.ride) + ", "
                    + FormatUtils.formatDuration(day.getDurationMilliSec()) + ", "
                    + FormatUtils.formatDistance(day.getDistance() != null ? day.getDistance() : 0L));
            this.otaText.setVisibility(viewModel.isOtaAvailable().get() ? View.VISIBLE : View.GONE);
        }
        // Without a known mode the bar keeps the selection the user last tapped.
        if ((dirtyFlags & 0x7L) != 0 && mode != null) {
            this.fanSpeedBar.setActiveOption(mode);
        }
    }

    /**
     * Handed to the fan speed bar; FanSpeedClickHandler reads viewModel from it to send the
     * chosen mode to the device.
     */
    public static class FanSpeedOptionListener implements DiscreteSeekBar.OnOptionChangeListener {
        public DashViewModel viewModel;
    }

    /**
     * 0 opens the dash menu; 1 opens the pillion dialog, which DashViewModel.onRetryClick finds by
     * its tag.
     */
    public static class DashClickListener implements View.OnClickListener {
        public final int handler;
        public DashViewModel viewModel;

        public DashClickListener(int handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(View view) {
            if (handler == 0) {
                viewModel.onCancelClick(view);
            } else {
                new MelnoliaActionDialog().show(ViewExtensionsKt.asAppCompatActivityOf(view.getContext())
                        .getSupportFragmentManager(), "MelnoliaActionDialog");
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            setViewModel((DashViewModel) variable);
            return true;
        }
        return false;
    }
}

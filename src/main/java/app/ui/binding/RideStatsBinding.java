/*
 * Binds one day's ride statistics and a hold-to-refresh control into the adapter_daily_ride
 * layout. setViewModel stores a BelleLinViewModel and marks it dirty. executeBindings then reads
 * the view model's refreshing flag and stats field, builds localized labels and visibility values,
 * and writes them to the views. The two observables are registered as local fields 0 and 1, so
 * their changes return through onFieldChange as dirty bits and a rebind. Dirty flags are read and
 * written inside synchronized blocks. The nested TouchListener turns presses on the hold button
 * into repository scheduling and cancelling.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.zalnelia.calvono.ui.view.DoughNutChartView;
import com.zalnelia.brabetix.model.DayRideStats;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.bellelin.BelleLinViewModel;
import app.bellelin.HapticClickAction;
import app.bellelin.TimestampChangeLambda;
import app.feature.device.FormatUtils;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import timber.log.Timber;

public class RideStatsBinding extends RideStatsBindingBase {
    /**
     * The return type is inferred from the generic DataBindingUtil.inflate, so the binding created
     * for adapter_daily_ride is returned as this class.
     */
    public static RideStatsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.adapter_daily_ride, root, attachToRoot); }

    /**
     * Maps the chart id to binding slot 20, the one view looked up by id rather than by binding
     * tag; that slot is passed to the superclass as the DoughNutChartView.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily on the first bind that has a view model and reused afterwards; later binds
     * replace only its viewModel reference.
     */
    public TouchListener touchListener;
    // 0x1: refreshing, 0x2: stats, 0x4: view model, 0x8: initial bind
    public long mDirtyFlags;
    public final LinearLayout rideContainer;
    public final TextView ridesText;
    public final TextView musicText;
    public final TextView callText;
    public final TextView voiceRequestText;
    public final TextView msgReadText;
    public final TextView msgRepliedText;
    public final TextView voiceNoteText;
    public final TextView melnoliaCallText;
    public final TextView durationText;
    public final FrameLayout holdButton;
    /**
     * Shows tap_and_hold or release_go_back depending on the refreshing flag.
     */
    public final TextView tapHoldHint;
    public final TextView distanceText;
    public final LinearLayout hintLayout;
    public final TextView fanOffPercentText;
    public final TextView fanRegularPercentText;
    public final TextView fanTurboPercentText;
    public final TextView fanBeastPercentText;
    public final TextView dynamicPercentText;
    public final ChipGroup chipGroup;
    /**
     * Alias for setViewModel, so both names follow the same dirty-flag and notification path.
     */
    public void setRecordState(BelleLinViewModel recordState) { setViewModel(recordState); }

    public RideStatsBinding(final DataBindingComponent bindingComponent, final View root) {
        // Resolves 21 view slots from the layout: tagged views by their tag index, and the chart
        // through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, RideStatsBinding.sViewsWithIds));
    }

    private RideStatsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Declares two local observable fields, ids 0 and 1, which executeBindings uses for
        // refreshing and stats.
        super(bindingComponent, root, 2, (DoughNutChartView) bindings[20]);
        // Marks every bit dirty while the views are wired; the initial-bind bit set below then
        // replaces this.
        this.mDirtyFlags = -1L;
        (this.rideContainer = (LinearLayout)bindings[0]).setTag((Object)null);
        (this.ridesText = (TextView)bindings[1]).setTag((Object)null);
        (this.musicText = (TextView)bindings[10]).setTag((Object)null);
        (this.callText = (TextView)bindings[11]).setTag((Object)null);
        (this.voiceRequestText = (TextView)bindings[12]).setTag((Object)null);
        (this.msgReadText = (TextView)bindings[13]).setTag((Object)null);
        (this.msgRepliedText = (TextView)bindings[14]).setTag((Object)null);
        (this.voiceNoteText = (TextView)bindings[15]).setTag((Object)null);
        (this.melnoliaCallText = (TextView)bindings[16]).setTag((Object)null);
        (this.durationText = (TextView)bindings[17]).setTag((Object)null);
        (this.holdButton = (FrameLayout)bindings[18]).setTag((Object)null);
        (this.tapHoldHint = (TextView)bindings[19]).setTag((Object)null);
        (this.distanceText = (TextView)bindings[2]).setTag((Object)null);
        (this.hintLayout = (LinearLayout)bindings[3]).setTag((Object)null);
        (this.fanOffPercentText = (TextView)bindings[4]).setTag((Object)null);
        (this.fanRegularPercentText = (TextView)bindings[5]).setTag((Object)null);
        (this.fanTurboPercentText = (TextView)bindings[6]).setTag((Object)null);
        (this.fanBeastPercentText = (TextView)bindings[7]).setTag((Object)null);
        (this.dynamicPercentText = (TextView)bindings[8]).setTag((Object)null);
        (this.chipGroup = (ChipGroup)bindings[9]).setTag((Object)null);
        // Stores the binding on the root view under R.id.dataBinding so it can be found from the
        // view. The setTag(null) calls above clear the layout binding tags that mapBindings used.
        root.setTag(R.id.dataBinding, (Object)this);
        synchronized (this) {
            // Bit 0x8 falls inside every section mask (0xC, 0xD, 0xE). The first pass therefore
            // computes and writes every label, both visibilities and the listener.
            this.mDirtyFlags = 8L;
        }
        // Requests a bind pass instead of binding inline, so several changes made before it runs
        // merge into one pass.
        this.requestRebind();
    }

    @Override
    public void setViewModel(final BelleLinViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in masks 0xC, 0xD and 0xE, so a new view model refreshes the listener,
            // the hint area and all stat labels.
            this.mDirtyFlags |= 0x4L;
        }
        // Property id 5 is the same id that setVariable accepts for the view model.
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock: a change that arrives while this pass runs sets
            // fresh bits and triggers another pass rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so every section in this pass uses the same view model reference.
        final BelleLinViewModel viewModel = this.viewModel;
        boolean refreshing = false;
        String ridesLabel = null;
        String musicLabel = null;
        String callLabel = null;
        String voiceRequestLabel = null;
        String msgReadLabel = null;
        String msgRepliedLabel = null;
        String voiceNoteLabel = null;
        String melnoliaCallLabel = null;
        String durationLabel = null;
        String distanceLabel = null;
        String fanOffLabel = null;
        String fanRegularLabel = null;
        String fanTurboLabel = null;
        String fanBeastLabel = null;
        String dynamicLabel = null;
        String hintLabel = null;
        // The values 0 and 4 used below are View.VISIBLE and View.INVISIBLE.
        int hintVisibility = 0;
        int chipVisibility = 0;
        // Stays null when there is no view model, and that null is written as the hold button's
        // touch listener.
        TouchListener listener = null;
        // 0xF covers the four known dirty bits; when none is set, the whole computation is
        // skipped.
        if ((dirtyFlags & 0xFL) != 0x0L) {

            // Runs on a view model change or on the initial bind. Without a view model, listener
            // stays null.
            if ((dirtyFlags & 0xCL) != 0x0L && viewModel != null) {
                listener = this.touchListener;
                if (listener == null) {
                    listener = new TouchListener();
                    this.touchListener = listener;
                }
                // The listener reads this reference on every touch, so replacing it points an
                // already attached listener at the new view model.
                listener.viewModel = viewModel;
            }
            // 0xD means refreshing changed, the view model changed, or this is the initial bind.
            if ((dirtyFlags & 0xDL) != 0x0L) {
                ObservableBoolean refreshingField = null;
                if (viewModel != null) {
                    refreshingField = viewModel.refreshing;
                }
                // Registers the field as local field 0, replacing any earlier registration for
                // that id; a null argument just drops it.
                this.updateRegistration(0, refreshingField);
                if (refreshingField != null) {
                    // A missing view model or field leaves refreshing false, which gives the idle
                    // hint and visible chips.
                    refreshing = refreshingField.get();
                }
                // Records the chosen branch in bits above 0xF of the local copy only. These bits
                // never reach mDirtyFlags and do not change the 0xC, 0xD or 0xE tests below.
                if ((dirtyFlags & 0xDL) != 0x0L) {
                    long n2;
                    long n3;
                    if (refreshing) {
                        n2 = (dirtyFlags | 0x20L | 0x80L);
                        n3 = 524288L;
                    }
                    else {
                        n2 = (dirtyFlags | 0x10L | 0x40L);
                        n3 = 262144L;
                    }
                    dirtyFlags = (n2 | n3);
                }
                String string;
                // Example: refreshing true gives release_go_back, a visible hint layout (0) and an
                // invisible chip group (4). False gives tap_and_hold, an invisible hint layout and
                // visible chips.
                if (refreshing) {
                    string = this.tapHoldHint.getResources().getString(R.string.release_go_back);
                }
                else {
                    string = this.tapHoldHint.getResources().getString(R.string.tap_and_hold);
                }
                hintLabel = string;
                if (refreshing) {
                    hintVisibility = 0;
                }
                else {
                    // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
                    hintVisibility = 4;
                }
                if (refreshing) {
                    chipVisibility = 4;
                }
                else {
                    chipVisibility = 0;
                }
            }
            // 0xE means stats changed, the view model changed, or this is the initial bind.
            if ((dirtyFlags & 0xEL) != 0x0L) {
                ObservableField statsField = null;
                DayRideStats day = null;
                if (viewModel != null) {
                    statsField = viewModel.stats;
                }
                // Registers the stats field as local field 1, so a new value sets bit 0x2 through
                // onFieldChange.
                this.updateRegistration(1, statsField);
                if (statsField != null) {
                    // The field is a raw ObservableField, so its value is cast; anything other
                    // than a DayRideStats throws ClassCastException here.
                    day = (DayRideStats) statsField.get();
                }
                // Defaults used when there is no stats value: primitives stay 0 and boxed counts
                // stay null.
                int fanOffDurationPercent = 0;
                long durationMilliSec = 0L;
                int phCallDurationMin = 0;
                int fanRegularDurationPercent = 0;
                Integer vnPlayCount = null;
                Integer waMsgCount = null;
                int rpCallDurationMin = 0;
                Long distance = null;
                int musicDurationMin = 0;
                Integer waMsgReplyCount = null;
                int fanTurboDurationPercent = 0;
                Integer phCallActiveCount = null;
                long timeStamp = 0L;
                int fanBeastDurationPercent = 0;
                int dynamicDurationPercent = 0;
                Integer vaCount = null;
                Long rideCount = null;
                if (day != null) {
                    fanOffDurationPercent = day.getFanOffDurationPercent();
                    durationMilliSec = day.getDurationMilliSec();
                    phCallDurationMin = day.getPhCallDurationMin();
                    fanRegularDurationPercent = day.getFanRegularDurationPercent();
                    vnPlayCount = day.getVnPlayCount();
                    waMsgCount = day.getWaMsgCount();
                    rpCallDurationMin = day.getRpCallDurationMin();
                    distance = day.getDistance();
                    musicDurationMin = day.getMusicDurationMin();
                    waMsgReplyCount = day.getWaMsgReplyCount();
                    fanTurboDurationPercent = day.getFanTurboDurationPercent();
                    phCallActiveCount = day.getPhCallActiveCount();
                    timeStamp = day.getTimeStamp();
                    fanBeastDurationPercent = day.getFanBeastDurationPercent();
                    dynamicDurationPercent = day.getDynamicDurationPercent();
                    vaCount = day.getVaCount();
                    rideCount = day.getRideCount();
                }
                // Each percent label is the raw integer plus a percent sign, so 40 becomes 40%.
                fanOffLabel = fanOffDurationPercent + "%";
                // Duration and distance formatting is left entirely to FormatUtils.
                durationLabel = FormatUtils.formatDuration(durationMilliSec);
                // Plural means strictly greater than one, so counts of 0 and 1 both take the
                // singular resource.
                final boolean phCallMinsPlural = phCallDurationMin > 1;
                fanRegularLabel = fanRegularDurationPercent + "%";
                // safeUnbox turns a null count into 0 for the plural test, while the prefix
                // strings concatenate the boxed value as it is.
                final int vnPlays = ViewDataBinding.safeUnbox(vnPlayCount);
                final String vnPlayPrefix = vnPlayCount + " ";
                final int waMsgs = ViewDataBinding.safeUnbox(waMsgCount);
                final String waMsgPrefix = waMsgCount + " ";
                final boolean rpCallMinsPlural = rpCallDurationMin > 1;
                final String rpCallPrefix = rpCallDurationMin + " ";
                final long distanceValue = ViewDataBinding.safeUnbox(distance);
                final String musicPrefix = musicDurationMin + " ";
                final boolean musicMinsPlural = musicDurationMin > 1;
                final int waReplies = ViewDataBinding.safeUnbox(waMsgReplyCount);
                final String waReplyPrefix = waMsgReplyCount + " ";
                fanTurboLabel = fanTurboDurationPercent + "%";
                final int phCalls = ViewDataBinding.safeUnbox(phCallActiveCount);
                final String phCallPrefix = phCallActiveCount + " ";
                // Both calendars use the default time zone, so day boundaries follow the device's
                // local day.
                final Calendar rideDay = Calendar.getInstance(TimeZone.getDefault());
                rideDay.setTimeInMillis(timeStamp);
                final Calendar today = Calendar.getInstance(TimeZone.getDefault());
                today.setTimeInMillis(System.currentTimeMillis());
                // "Today", "Yesterday" or the ride's date
                String dateLabel;
                // Today and Yesterday are chosen only when both calendars fall in the same year. A
                // ride from an earlier year always gets the formatted date.
                try {
                    if (today.get(Calendar.YEAR) == rideDay.get(Calendar.YEAR)
                            && today.get(Calendar.DAY_OF_YEAR) - rideDay.get(Calendar.DAY_OF_YEAR) == 0) {
                        dateLabel = "Today";
                    }
                    else if (today.get(Calendar.YEAR) == rideDay.get(Calendar.YEAR)
                            && today.get(Calendar.DAY_OF_YEAR) - rideDay.get(Calendar.DAY_OF_YEAR) == 1) {
                        dateLabel = "Yesterday";
                    }
                    else {
                        // The pattern gives the day, the short month name and a four-digit year in
                        // the default locale.
                        dateLabel = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(new Date(timeStamp));
                    }
                }
                catch (final Exception ex) {
                    // A failure is logged and leaves dateLabel null rather than aborting the bind.
                    Timber.e(ex);
                    dateLabel = null;
                }
                fanBeastLabel = fanBeastDurationPercent + "%";
                dynamicLabel = dynamicDurationPercent + "%";
                final int vaRequests = ViewDataBinding.safeUnbox(vaCount);
                final String vaPrefix = vaCount + " ";
                final long rides = ViewDataBinding.safeUnbox(rideCount);
                // More branch-record bits for the plural choices, again kept in the local copy
                // only.
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= phCallMinsPlural ? 131072L : 65536L;
                }
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= rpCallMinsPlural ? 2048L : 1024L;
                }
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= musicMinsPlural ? 8192L : 4096L;
                }
                // Each unit string is fetched through the view that will show it. Every pair picks
                // its plural resource exactly when the matching count is above one.
                final String phCallMinUnit = this.callText.getResources().getString(phCallMinsPlural ? R.string.mins : R.string.min);
                final boolean vnPlural = vnPlays > 1;
                final boolean waMsgPlural = waMsgs > 1;
                // This label uses its own pair of duration resources, not the shared min and mins.
                final String melnoliaUnit = this.melnoliaCallText.getResources().getString(rpCallMinsPlural ? R.string.mins_melnolia_call : R.string.min_melnolia_call);
                distanceLabel = FormatUtils.formatDistance(distanceValue);
                final String musicUnit = this.musicText.getResources().getString(musicMinsPlural ? R.string.mins : R.string.min);
                final boolean waReplyPlural = waReplies > 1;
                final boolean phCallPlural = phCalls > 1;
                final String datePrefix = dateLabel + ", ";
                final boolean vaPlural = vaRequests > 1;
                final boolean ridesPlural = rides > 1L;
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= vnPlural ? 2097152L : 1048576L;
                }
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= waMsgPlural ? 33554432L : 16777216L;
                }
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= waReplyPlural ? 512L : 256L;
                }
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= phCallPlural ? 8388608L : 4194304L;
                }
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= vaPlural ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    dirtyFlags |= ridesPlural ? 134217728L : 67108864L;
                }
                final String voiceNoteUnit = this.voiceNoteText.getResources().getString(vnPlural ? R.string.voice_notes : R.string.voice_note);
                final String msgReadUnit = this.msgReadText.getResources().getString(waMsgPlural ? R.string.msgs_read : R.string.msg_read);
                melnoliaCallLabel = rpCallPrefix + melnoliaUnit;
                musicLabel = musicPrefix + musicUnit;
                final String msgRepliedUnit = this.msgRepliedText.getResources().getString(waReplyPlural ? R.string.msgs_replied : R.string.msg_replied);
                final String callUnit = this.callText.getResources().getString(phCallPlural ? R.string.calls : R.string.call);
                // The ride label is date, comma, count, space and unit. For example, dateLabel
                // Today with rideCount 2 becomes Today, 2 followed by the rides string.
                final String rideCountText = datePrefix + rideCount;
                final String voiceRequestUnit = this.voiceRequestText.getResources().getString(vaPlural ? R.string.voice_requests : R.string.voice_request);
                final String rideUnit = this.ridesText.getResources().getString(ridesPlural ? R.string.rides : R.string.ride);
                voiceNoteLabel = vnPlayPrefix + voiceNoteUnit;
                msgReadLabel = waMsgPrefix + msgReadUnit;
                msgRepliedLabel = waReplyPrefix + msgRepliedUnit;
                final String callCountText = phCallPrefix + callUnit;
                final String rideCountWithSpace = rideCountText + " ";
                voiceRequestLabel = vaPrefix + voiceRequestUnit;
                final String callCountSeparator = callCountText + " / ";
                ridesLabel = rideCountWithSpace + rideUnit;
                // The call label joins two parts. For example, phCallActiveCount 3 and
                // phCallDurationMin 1 give 3 plus the calls string, a slash, then 1 plus the min
                // string.
                callLabel = callCountSeparator + phCallDurationMin + " " + phCallMinUnit;
            }
        }
        // Text is written whenever its inputs may have changed. With no view model or stats, the
        // labels built above from the defaults are still written.
        if ((dirtyFlags & 0xEL) != 0x0L) {
            TextViewBindingAdapter.setText(this.ridesText, ridesLabel);
            TextViewBindingAdapter.setText(this.musicText, musicLabel);
            TextViewBindingAdapter.setText(this.callText, callLabel);
            TextViewBindingAdapter.setText(this.voiceRequestText, voiceRequestLabel);
            TextViewBindingAdapter.setText(this.msgReadText, msgReadLabel);
            TextViewBindingAdapter.setText(this.msgRepliedText, msgRepliedLabel);
            TextViewBindingAdapter.setText(this.voiceNoteText, voiceNoteLabel);
            TextViewBindingAdapter.setText(this.melnoliaCallText, melnoliaCallLabel);
            TextViewBindingAdapter.setText(this.durationText, durationLabel);
            TextViewBindingAdapter.setText(this.distanceText, distanceLabel);
            TextViewBindingAdapter.setText(this.fanOffPercentText, fanOffLabel);
            TextViewBindingAdapter.setText(this.fanRegularPercentText, fanRegularLabel);
            TextViewBindingAdapter.setText(this.fanTurboPercentText, fanTurboLabel);
            TextViewBindingAdapter.setText(this.fanBeastPercentText, fanBeastLabel);
            TextViewBindingAdapter.setText(this.dynamicPercentText, dynamicLabel);
        }
        // Written even when listener is null, so the button's earlier listener is removed when the
        // view model goes away.
        if ((dirtyFlags & 0xCL) != 0x0L) {
            this.holdButton.setOnTouchListener(listener);
        }
        // The hint text and both visibilities change together from the single refreshing value.
        if ((dirtyFlags & 0xDL) != 0x0L) {
            TextViewBindingAdapter.setText(this.tapHoldHint, hintLabel);
            this.hintLayout.setVisibility(hintVisibility);
            this.chipGroup.setVisibility(chipVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means any dirty bit is set; executeBindings resets the field to 0.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean b = false;
        // Local field ids match the updateRegistration calls: 0 is refreshing and maps to bit 0x1,
        // and 1 is stats and maps to bit 0x2.
        switch (n) {
            case 0: {
                final ObservableBoolean observableBoolean = (ObservableBoolean)o;
                // Only property id 0 marks the field dirty; any other id returns false and changes
                // nothing.
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        b = true;
                    }
                }
                // Returning true tells the base class that the binding needs a rebind.
                return b;
            }
            case 1: {
                final ObservableField observableField = (ObservableField)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        b = true;
                    }
                }
                return b;
            }
            default: {
                return false;
            }
        }
    }

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.chart, 20);
    }

    /**
     * Touch handler attached to the hold button; it keeps no state besides viewModel.
     */
    public static class TouchListener implements View.OnTouchListener {
        public BelleLinViewModel viewModel;

        // Down (0) starts the repeating action, move (2) keeps it, anything else stops it
        @Override
        public boolean onTouch(final View view, final MotionEvent ev) {
            // Copied to a local so one event works on a single view model reference.
            final BelleLinViewModel viewModel = this.viewModel;
            Integer value;
            if (ev != null) {
                value = ev.getAction();
            }
            else {
                value = null;
            }
            if (value == null || value.intValue() != 0) {
                if (value == null || value.intValue() != 2) {
                    viewModel.repository.cancel();
                    // Clearing refreshing fires local field 0, so the hint and chips are rebound
                    // to their idle state.
                    viewModel.refreshing.set(false);
                }
            }
            else {
                viewModel.repository.schedule(400L, 100L, TimestampChangeLambda.INSTANCE, new HapticClickAction(viewModel, view));
            }
            // Consuming every event, including down, keeps the gesture's later move and up events
            // coming to this listener.
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to the initial-bind bit alone, dropping other pending bits; 0x8 already
            // reruns every section.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 5 is the view model variable. The cast throws ClassCastException for any other object
        // type, and other ids are refused with false.
        if (variableId == 5) {
            setViewModel((BelleLinViewModel) variable);
            return true;
        }
        return false;
    }
}

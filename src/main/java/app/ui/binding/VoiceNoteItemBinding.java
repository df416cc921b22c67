/*
 * Binds one voice-note row to a VoiceNoteItemViewModel. setPlayerState stores the model and
 * schedules a rebind. executeBindings then reads three observable fields from the model (the note,
 * the id of the expanded row and the id being played) to fill the texts, dim muted cards, slide
 * the action panel in or out and swap the play icon. Dirty bits shared under the instance lock
 * record what changed: 0x1 the note, 0x2 the expanded id, 0x4 the playing id, 0x8 a new model and
 * 0x10 a full invalidation. Four cached click listeners pass the model to the map, delete,
 * play/pause and mute actions.
 */
package app.ui.binding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.VoiceNote;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.feature.ViewExtensionsKt;
import app.voicenote.ui.HideActionsListener;
import app.voicenote.ui.NoOpAnimatorListener;
import app.voicenote.ui.ShowActionsListener;
import app.voicenote.ui.VoiceNoteItemViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import timber.log.Timber;

public class VoiceNoteItemBinding extends PlayerCardBinding  {

    /**
     * Only llActions is located by id, landing in slot 12. Slots 0 to 11 are filled by mapBindings
     * from the layout's remaining bound views.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.llActions, 12);
    }
    // views
    public final FrameLayout rootLayout;
    public final CardView menuCard;
    public final ImageView thumbnail;
    public final ImageView soundIcon;
    public final TextView muteText;
    public final CardView actionCardOne;
    public final CardView actionCardTwo;
    public final ImageView playButton;
    public final TextView locationText;
    public final TextView dateText;
    public final TextView elapsedText;
    // listeners
    public MapClickListener mapClickListener;
    public ActionClickListener actionClickListener;
    public PlayPauseClickListener playPauseClickListener;
    public MenuClickListener menuClickListener;

    public VoiceNoteItemBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots cover indices 0 to 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
    }

    private VoiceNoteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 for the note field, 1 for the expanded id and 2 for the playing
        // id, matching onFieldChange. Slot 4 becomes the player card and slot 12 the actions
        // layout kept by the base.
        super(bindingComponent, root, 3
            , (CardView) bindings[4], (LinearLayout) bindings[12]);
        this.cardView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.menuCard = (CardView) bindings[1];
        this.menuCard.setTag(null);
        this.thumbnail = (ImageView) bindings[10];
        this.thumbnail.setTag(null);
        this.soundIcon = (ImageView) bindings[11];
        this.soundIcon.setTag(null);
        this.muteText = (TextView) bindings[2];
        this.muteText.setTag(null);
        this.actionCardOne = (CardView) bindings[3];
        this.actionCardOne.setTag(null);
        this.actionCardTwo = (CardView) bindings[5];
        this.actionCardTwo.setTag(null);
        this.playButton = (ImageView) bindings[6];
        this.playButton.setTag(null);
        this.locationText = (TextView) bindings[7];
        this.locationText.setTag(null);
        this.dateText = (TextView) bindings[8];
        this.dateText.setTag(null);
        this.elapsedText = (TextView) bindings[9];
        this.elapsedText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x10 is contained in every mask in executeBindings, so the first pass binds texts,
            // listeners, animation and icon.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setPlayerState(VoiceNoteItemViewModel PlayerState) {
        this.state = PlayerState;
        synchronized(this) {
            // 0x8 is contained in every mask too, so a new model refreshes listeners, texts, the
            // slide state and the play icon.
            dirtyFlags |= 0x8L;
        }
        // Notifies observers under property id 5, the same id that setVariable routes here.
        notifyPropertyChanged(5);
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids follow the updateRegistration calls in executeBindings: 0 for the note, 1 for
        // the expanded id and 2 for the playing id.
        switch (localFieldId) {
            case 0 :
                return onChangeVoiceNotes((ObservableField<VoiceNote>) object, fieldId);
            case 1 :
                return onChangeActiveVoiceNote((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeVoiceNoteMediaPlayerContentActiveVoiceNote((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVoiceNotes(ObservableField<VoiceNote> VoiceNotes, int fieldId) {
        // Each of these handlers sets its own bit only for fieldId 0; other ids return false and
        // set nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActiveVoiceNote(ObservableField<String> ActiveVoiceNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVoiceNoteMediaPlayerContentActiveVoiceNote(ObservableField<String> VoiceNoteMediaPlayerContentActiveVoiceNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshotting and zeroing the flags under the lock lets changes that arrive mid-pass
        // queue a new pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VoiceNoteItemViewModel state = this.state;
        MenuClickListener menuClick;
        float cardAlpha;
        int mutedVisibility;
        String durationValue;
        String muteLabel;
        String locationValue;
        boolean isActive;
        String dateValue;
        MapClickListener mapClick;
        ActionClickListener actionClick;
        PlayPauseClickListener playPauseClick;
        boolean isPlaying;

        // 0x1f matches any bit. When no bit is set, the else branch supplies defaults, and every
        // later block is skipped because each of their masks lies inside 0x1f.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Listeners are repointed only for a new model or a full invalidation. Each listener
            // is created once and reused. A null model leaves all four null, which later removes
            // the four click handlers.
            if ((dirtyFlags & 0x18L) != 0 && state != null) {
                mapClick = mapClickListener;
                if (mapClick == null) {
                    mapClick = new MapClickListener();
                    mapClickListener = mapClick;
                }
                mapClick.value = state;
                actionClick = actionClickListener;
                if (actionClick == null) {
                    actionClick = new ActionClickListener();
                    actionClickListener = actionClick;
                }
                actionClick.value = state;
                playPauseClick = playPauseClickListener;
                if (playPauseClick == null) {
                    playPauseClick = new PlayPauseClickListener();
                    playPauseClickListener = playPauseClick;
                }
                playPauseClick.value = state;
                menuClick = menuClickListener;
                if (menuClick == null) {
                    menuClick = new MenuClickListener();
                    menuClickListener = menuClick;
                }
                menuClick.value = state;
            } else {
                mapClick = null;
                actionClick = null;
                playPauseClick = null;
                menuClick = null;
            }
            // The note field is re-read and slot 0 re-registered on every pass, so the observation
            // follows the current model's field. With a null model, null is registered.
            ObservableField<VoiceNote> voiceNotes = state != null ? state.getVoiceNotes() : null;
            updateRegistration(0, voiceNotes);
            VoiceNote voiceNote = voiceNotes != null ? voiceNotes.get() : null;
            String voiceNoteId = voiceNote != null ? voiceNote.getId() : null;
            // The texts and the alpha depend only on the note and the model, so they are rebuilt
            // for 0x1, 0x8 or 0x10.
            if ((dirtyFlags & 0x19L) != 0) {
                // A missing model gives null duration text; a model without a note gives an empty
                // string.
                if (state != null) {
                    if (voiceNote != null) {
                        // Any exception while reading the file, including a duration that fails to
                        // parse, falls back to an empty string.
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            String durationMs;
                            // Calling release in the finally block frees the retriever even when
                            // setting the source or extracting the metadata throws.
                            try {
                                retriever.setDataSource(voiceNote.getFileName());
                                // 9 is the duration key, in milliseconds
                                durationMs = retriever.extractMetadata(9);
                            } finally {
                                retriever.release();
                            }
                            // A missing duration counts as zero, giving 00:00. For example, 125000
                            // ms is 125 s, so seconds = 125 % 60 = 5 and minutes = 125 / 60 % 60 =
                            // 2, shown as 02:05.
                            long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs != null ? Long.parseLong(durationMs) : 0L);
                            long seconds = totalSeconds % 60;
                            long minutes = totalSeconds / 60 % 60;
                            // Values of 9 or less get a leading zero so each part has two digits;
                            // for example, 7 becomes 07.
                            durationValue = new StringBuilder()
                                    .append(minutes > 9 ? String.valueOf(minutes) : "0" + minutes)
                                    .append(':')
                                    .append(seconds > 9 ? String.valueOf(seconds) : "0" + seconds)
                                    .toString();
                        } catch (Exception e) {
                            durationValue = new String();
                        }
                    } else {
                        durationValue = new String();
                    }
                } else {
                    durationValue = null;
                }
                // Without a note, every value stays zero or false, so the row shows 0.0,0.0,
                // formats timestamp 0 and takes the unmuted look.
                double latitude = 0.0;
                boolean muted;
                double longitude;
                long timeStamp;
                if (voiceNote != null) {
                    timeStamp = voiceNote.getTimeStamp();
                    longitude = voiceNote.getLongitude();
                    latitude = voiceNote.getLatitude();
                    muted = voiceNote.isMuted();
                } else {
                    muted = false;
                    timeStamp = 0L;
                    longitude = 0.0;
                }
                if (muted) {
                    dirtyFlags |= 0x40L | 0x100L | 0x400L;
                } else {
                    dirtyFlags |= 0x20L | 0x80L | 0x200L;
                }
                // A new formatter is created on each pass in the default locale. It renders day,
                // short month, year and a 12-hour time with an AM/PM marker.
                dateValue = new SimpleDateFormat("d MMM, yyyy hh:mma", Locale.getDefault()).format(new Date(timeStamp));
                String latitudePart = latitude + ",";
                // Muted notes are drawn at half opacity, show the sound icon and offer Unmute.
                // Unmuted ones are opaque, hide the icon with GONE and offer Mute.
                muteLabel = muted ? "Unmute" : "Mute";
                cardAlpha = muted ? 0.5f : 1.0f;
                mutedVisibility = muted ? View.VISIBLE : View.GONE;
                // The location text joins the raw doubles; for example, 51.5 and -0.1 give
                // 51.5,-0.1.
                locationValue = latitudePart + longitude;
            } else {
                // Reached only when the note-related bits are clear. These values are never shown,
                // because the text block below checks the same 0x19 mask.
                dateValue = null;
                locationValue = null;
                durationValue = null;
                cardAlpha = 0.0f;
                mutedVisibility = 0;
                muteLabel = null;
            }
            // 0x1b adds the expanded-id bit 0x2 to the note bits. Objects.equals treats two nulls
            // as equal, so a row with no note id counts as active while no row is expanded.
            if ((dirtyFlags & 0x1bL) != 0) {
                ObservableField<String> activeVoiceNote = state != null ? state.getActiveVoiceNote() : null;
                updateRegistration(1, activeVoiceNote);
                // value comparison of the ids
                isActive = Objects.equals(activeVoiceNote != null ? activeVoiceNote.get() : null, voiceNoteId);
            } else {
                isActive = false;
            }
            // 0x1d adds the playing-id bit 0x4. Unlike isActive, a row whose note id is null is
            // never playing, even when the playing id is also null.
            if ((dirtyFlags & 0x1dL) != 0) {
                ObservableField<String> mediaPlayerActiveVoiceNote = state != null ? state.getMediaPlayerActiveVoiceNote() : null;
                updateRegistration(2, mediaPlayerActiveVoiceNote);
                String playingId = mediaPlayerActiveVoiceNote != null ? mediaPlayerActiveVoiceNote.get() : null;
                if (voiceNoteId != null) {
                    isPlaying = voiceNoteId.equals(playingId);
                } else {
                    isPlaying = false;
                }
            } else {
                isPlaying = false;
            }
        } else {
            isPlaying = false;
            isActive = false;
            mutedVisibility = 0;
            mapClick = null;
            locationValue = null;
            durationValue = null;
            muteLabel = null;
            cardAlpha = 0.0f;
            menuClick = null;
            actionClick = null;
            dateValue = null;
            playPauseClick = null;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // View.setAlpha exists from API level 11, which is why the build SDK is checked first.
            if (getBuildSdkInt() >= 11) {
                this.cardView.setAlpha(cardAlpha);
            }
            // Inside this block, mutedVisibility always comes from the muted branch above, as
            // either VISIBLE or GONE.
            this.soundIcon.setVisibility(mutedVisibility);
            TextViewBindingAdapter.setText(this.muteText, muteLabel);
            TextViewBindingAdapter.setText(this.locationText, locationValue);
            TextViewBindingAdapter.setText(this.dateText, dateValue);
            TextViewBindingAdapter.setText(this.elapsedText, durationValue);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // slides the player card aside to show the actions, or back to hide them
            View view = this.rootLayout;
            Boolean expanded = isActive;
            // The card and the actions are looked up inside rootLayout by id on each pass. This
            // block also runs on the first bind, so a row that is not active starts with the
            // collapse animation.
            CardView player = (CardView) view.findViewById(R.id.cvPlayer);
            LinearLayout actions = (LinearLayout) view.findViewById(R.id.llActions);
            if (Objects.equals(expanded, Boolean.TRUE)) {
                String message = new StringBuilder().append("collapseVoiceNoteCard True ").append(view.getX()).append(' ')
                        .append(view.getWidth()).toString();
                Object[] args = new Object[0];
                Timber.d(message, args);
                // The actions are made visible before the fade starts, so the alpha change can be
                // seen.
                actions.setVisibility(View.VISIBLE);
                Timber.d("setOnTouchListener: " + actions.getX() + " ");
                // The card's end offset is actions.getX() minus the row width. For example,
                // actions at x 800 in a 1080-wide row give -280, sliding the card 280 px left to
                // uncover the actions. No duration is set here, so each animator keeps its
                // default.
                ObjectAnimator slide = ObjectAnimator.ofFloat(player, View.TRANSLATION_X,
                        new float[]{actions.getX() - view.getWidth()});
                ObjectAnimator fade = ObjectAnimator.ofFloat(actions, View.ALPHA, new float[]{1.0f});
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new DecelerateInterpolator(1.5f));
                set.playTogether(slide, fade);
                set.addListener(new ShowActionsListener(actions));
                set.start();
            } else {
                String message = new StringBuilder().append("collapseVoiceNoteCard False ").append(view.getX()).append(' ')
                        .append(view.getWidth()).toString();
                Object[] args = new Object[0];
                Timber.d(message, args);
                // Collapsing returns the card to translation 0 and fades the actions to alpha 0
                // over 100 ms, with the same 1.5 deceleration.
                ObjectAnimator slide = ObjectAnimator.ofFloat(player, View.TRANSLATION_X, new float[]{0.0f});
                ObjectAnimator fade = ObjectAnimator.ofFloat(actions, View.ALPHA, new float[]{0.0f});
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new DecelerateInterpolator(1.5f));
                set.playTogether(slide, fade);
                set.setDuration(100L);
                set.addListener(new NoOpAnimatorListener());
                set.addListener(new HideActionsListener(actions));
                set.start();
            }
        }
        // Only 0x8 or 0x10 reach this block, exactly the cases in which the listeners were
        // computed above. menuCard then triggers mute, thumbnail opens the map, actionCardOne
        // deletes and actionCardTwo toggles playback.
        if ((dirtyFlags & 0x18L) != 0) {
            this.menuCard.setOnClickListener(menuClick);
            this.thumbnail.setOnClickListener(mapClick);
            this.actionCardOne.setOnClickListener(actionClick);
            this.actionCardTwo.setOnClickListener(playPauseClick);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // The icon is loaded through the view's request manager: pause while this note is the
            // one playing, play otherwise.
            ImageView view = this.playButton;
            Boolean playing = isPlaying;
            if (view != null && playing != null) {
                ViewExtensionsKt.getRequestManager(view).asDrawable()
                        .load(playing.booleanValue() ? R.drawable.ic_control_pause
                        : R.drawable.ic_control_play).into(view);
            }
        }
    }

    /**
     * Opens a geo URI for the note's location with ACTION_VIEW. For example, latitude 51.5 and
     * longitude -0.1 give geo:0,0?q=51.5,-0.1(Voice Note). Nothing happens when the field holds no
     * note.
     */
    public static class MapClickListener implements View.OnClickListener{
        public VoiceNoteItemViewModel value;

        @Override
        public void onClick(View arg0) {
            VoiceNoteItemViewModel state = this.value;
            if (state.getVoiceNotes().get() != null) {
                StringBuilder builder = new StringBuilder().append("geo:0,0?q=");
                VoiceNote first = state.getVoiceNotes().get();
                StringBuilder withLatitude = builder.append(first.getLatitude()).append(',');
                VoiceNote second = state.getVoiceNotes().get();
                Uri uri = Uri.parse(withLatitude.append(second.getLongitude()).append("(Voice Note)").toString());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                arg0.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Passes the current note, which may be null, to the model's onDelete callback.
     */
    public static class ActionClickListener implements View.OnClickListener{
        public VoiceNoteItemViewModel value;

        @Override
        public void onClick(View arg0) {
            VoiceNoteItemViewModel state = this.value;
            state.get_onDelete().invoke(state.getVoiceNotes().get());
        }
    }

    /**
     * Toggles playback. If the row's note has an id equal to the playing id, it calls onPause;
     * otherwise it calls onPlay with the current note, which is also the path taken for a note
     * without an id.
     */
    public static class PlayPauseClickListener implements View.OnClickListener{
        public VoiceNoteItemViewModel value;

        @Override
        public void onClick(View arg0) {
            VoiceNoteItemViewModel state = this.value;
            VoiceNote voiceNote = state.getVoiceNotes().get();
            String none = null;
            if ((voiceNote != null ? voiceNote.getId() : null) != null) {
                String playingId = state.getMediaPlayerActiveVoiceNote().get();
                VoiceNote current = state.getVoiceNotes().get();
                if (Objects.equals(playingId, current != null ? current.getId() : none)) {
                    state.get_onPause().invoke();
                    return;
                }
            }
            state.get_onPlay().invoke(state.getVoiceNotes().get());
        }
    }

    /**
     * Passes the current note to the model's onMute callback, and is attached to the menu card.
     */
    public static class MenuClickListener implements View.OnClickListener{
        public VoiceNoteItemViewModel value;

        @Override
        public void onClick(View arg0) {
            VoiceNoteItemViewModel state = this.value;
            state.get_onMute().invoke(state.getVoiceNotes().get());
        }
    }
    // dirtyFlags
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 5 is the player state, routed through setPlayerState so that its dirty bit and
        // notification are set; other ids return false.
        if (variableId == 5) {
            setPlayerState((VoiceNoteItemViewModel) variable);
            return true;
        }
        return false;
    }
}

/*
 * Binds one notification view model to a card. The card shows a title, a description, a relative
 * time and a poster image, and its bottom margin depends on whether the notification was read. The
 * model's observable notification is registered as local field 0. Replacing the model sets bit 2,
 * a change of the notification value sets bit 1, and a full invalidation sets bit 4. If any of
 * these bits is taken, executeBindings re-reads the whole notification and refreshes every view in
 * one pass.
 */
package app.ui.binding;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData;
import com.zalnelia.brabetix.model.profile.notification.AppNotification;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.feature.ViewExtensionsKt;
import app.notification.detail.NotificationItemViewModel;
import androidx.databinding.DataBindingComponent;
import kotlin.jvm.internal.Intrinsics;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the contents of the Notification item layout.
 *
 */
public class NotificationItemBinding extends ItemBinding {

    public long mDirtyFlags = -1;

    public final FrameLayout frameLayout;

    public final TextView titleText;

    public final TextView descriptionText;

    public final TextView timeText;

    public final CardView cardView;

    public final ImageView posterImage;

    public NotificationItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, all tagged views, with no id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }

    private NotificationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the model's observable notification.
        super(bindingComponent, root, 1);

        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        frameLayout = (FrameLayout) bindings[1];
        frameLayout.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        descriptionText = (TextView) bindings[3];
        descriptionText.setTag(null);
        timeText = (TextView) bindings[4];
        timeText.setTag(null);
        posterImage = (ImageView) bindings[5];
        posterImage.setTag(null);
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // Bit 4 forces a complete first pass.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void setItem(NotificationItemViewModel item) {
        // Stores the model in the superclass field mItem, which executeBindings reads.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemNotification((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemNotification(ObservableField ItemNotification, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationItemViewModel item = mItem;
        Long readTime = null;
        long time = 0;
        String posterUrl = null;
        String description = null;
        String title = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or null notification leaves every value at its default: null texts, a
            // null poster URL, a null read time and a time of 0.
            ObservableField itemNotification = item != null ? item.getNotification() : null;
            // Moves the listener to the current model's field, so later set calls on it raise bit
            // 1 here.
            updateRegistration(0, itemNotification);
            AppNotification notification = itemNotification != null ? (AppNotification) itemNotification.get() : null;
            AppNotification itemNotificationGet = notification;
            if (itemNotificationGet != null) {

                readTime = itemNotificationGet.getReadTime();
                CloudCampaignData.CloudCampaignMediaData media = itemNotificationGet.getMedia();
                time = itemNotificationGet.getTime();
                CloudCampaignData.CloudCampaignBodyData body = itemNotificationGet.getBody();
                // Media and body are each optional; a missing one leaves only its own values null.
                if (media != null) {

                    posterUrl = media.getPosterUrl();
                }
                if (body != null) {

                    description = body.getDescription();
                    title = body.getTitle();
                }
            }


        }
        if ((dirtyFlags & 0x7L) != 0) {
            View v = frameLayout;
            // Kotlin runtime check that throws a NullPointerException naming the parameter when
            // the view is null.
            Intrinsics.checkNotNullParameter(v, "v");
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) (lp instanceof ViewGroup.MarginLayoutParams ? lp :
                            null);
            // Notifications without a read time get a 3dp bottom margin
            if (readTime != null) {
                if (marginLayoutParams != null) {
                    // A read notification keeps no bottom margin.
                    marginLayoutParams.bottomMargin = 0;
                }
            } else {
                if (marginLayoutParams != null) {
                    Context context = v.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "v.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    Resources resources = context.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
                    float f = 3;
                    // Converts 3dp to pixels, rounding to the nearest whole pixel. At density 2.0,
                    // 3 × 2.0 + 0.5 = 6.5, which truncates to 6 px. At density 2.625, 8.375
                    // becomes 8 px.
                    float density = resources.getDisplayMetrics().density;
                    float v1 = f * density + 0.5f;
                    marginLayoutParams.bottomMargin = (int) v1;
                }
            }
            // Setting the params again makes the view request a new layout with the changed
            // margin.
            v.setLayoutParams(marginLayoutParams);
            TextViewBindingAdapter.setText(titleText, title);
            TextViewBindingAdapter.setText(descriptionText, description);
            TextView v1 = timeText;
            // The primitive time is boxed here, so longTime is never null and the time text is
            // always set. With no notification, the time used is 0.
            Long longTime = time;

            Intrinsics.checkNotNullParameter(v1, "v");
            if (longTime != null) {

                long time1 = longTime.longValue();
                Calendar cal = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue(cal, "currentTime");
                // Both calendars use the default time zone: cal holds now, and cal2 holds the
                // notification time in epoch milliseconds.
                cal.setTimeInMillis(System.currentTimeMillis());
                Intrinsics.checkNotNullExpressionValue(cal2, "parsedTime");
                cal2.setTimeInMillis(longTime);
                Date time2 = cal.getTime();
                Intrinsics.checkNotNullExpressionValue(time2, "currentTime.time");
                long time3 = time2.getTime();
                Date time4 = cal2.getTime();
                Intrinsics.checkNotNullExpressionValue(time4, "parsedTime.time");

                // Elapsed time is converted by integer division: 125000 ms gives 125 s, which
                // gives 2 minutes.
                long diff = time3 - time4.getTime();
                long seconds = diff / 1000;
                long minuts = seconds / 60;

                // Minutes within the last hour of today, else the time with today, yesterday or a date
                String s = cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                        cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                        minuts < 60 ?
                        minuts + " Minutes Ago" :
                        (cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                                cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) ?
                                new SimpleDateFormat("hh:mm aaa", Locale.getDefault())
                                        .format(cal2.getTime()) + ", " + "Today" :
                                (cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR) == 1) ?
                                        new SimpleDateFormat("hh:mm aaa",
                                                Locale.getDefault()).format(cal2.getTime()) + ", " + "Yesterday" :
                                        (cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) ?
                                                new SimpleDateFormat("hh:mm aaa, dd MMM",
                                                        Locale.getDefault()).format(cal2.getTime()) :
                                                new SimpleDateFormat("hh:mm aaa, dd MMM yyy",
                                                        Locale.getDefault()).format(cal2.getTime());
                // Example for a notification at 10:15: seen at 10:42 the same day it shows 27
                // Minutes Ago; at 14:00 it shows the clock time with Today; a day later it shows
                // Yesterday. Days are compared by DAY_OF_YEAR within one year, so 31 December seen
                // on 1 January falls through to the full date with year.
                v1.setText(s);


            }
            // Passes the poster URL, which is null when the notification has no media.
            ViewExtensionsKt.loadImageUrl(posterImage, posterUrl);
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 4 alone, which mask 0x7 still matches.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 5 is accepted, the same id raised in setItem; a value of another type fails the
        // cast.
        if (variableId == 5) {
            setItem((NotificationItemViewModel) variable);
            return true;
        }
        return false;
    }
}

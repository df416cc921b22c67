// Stand-in for the phone's GPS and Play services' fused location provider (a device, and a Play services app that
// cannot be had here). Under Robolectric, with StandInGps.Shadow among the shadows, LocationServices hands the app the
// client of StandInGps.current: each location callback that the app registers gets a fix at once and one every 3 s
// after on its looper, along a straight road due north from the start position at the set speed. With
// StandInGps.Recognition among the shadows too, ActivityRecognition hands the app the activity client: an update request
// is answered at once and every interval after, on the main looper, through the request's PendingIntent, with the
// activity that this speed shows.
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class StandInGps {
    public static StandInGps current = new StandInGps(12.9716, 77.5946, 10f);

    private final double latitude;
    private final double longitude;
    private final float speed;
    private final Map<LocationCallback, Handler> callbacks = new LinkedHashMap<>();
    private long start = -1;
    private Location last;
    public final FusedLocationProviderClient client = (FusedLocationProviderClient) Proxy.newProxyInstance(
            FusedLocationProviderClient.class.getClassLoader(), new Class<?>[] {FusedLocationProviderClient.class}, this::call);

    public final ActivityRecognitionClient activities = (ActivityRecognitionClient) Proxy.newProxyInstance(
            ActivityRecognitionClient.class.getClassLoader(), new Class<?>[] {ActivityRecognitionClient.class}, this::call);
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private Runnable recognition;

    public StandInGps(double latitude, double longitude, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }

    private Object call(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "requestLocationUpdates":
                LocationCallback callback = find(args, LocationCallback.class);
                Looper looper = find(args, Looper.class);
                if (callback != null) {
                    Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
                    callbacks.put(callback, handler);
                    handler.post(() -> fix(callback));
                }
                return Tasks.forResult(null);
            case "removeLocationUpdates":
                callbacks.remove(args[0]);
                return Tasks.forResult(null);
            case "requestActivityUpdates":
                main.removeCallbacksAndMessages(recognition);
                long interval = (Long) args[0];
                PendingIntent pending = (PendingIntent) args[1];
                recognition = new Runnable() {
                    @Override
                    public void run() {
                        detected(pending);
                        main.postAtTime(this, this, SystemClock.uptimeMillis() + interval);
                    }
                };
                main.postAtTime(recognition, recognition, SystemClock.uptimeMillis());
                return Tasks.forResult(null);
            case "removeActivityUpdates":
                main.removeCallbacksAndMessages(recognition);
                return Tasks.forResult(null);
            case "getLastLocation":
                return Tasks.forResult(last);
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "StandInGps";
            default:
                return Task.class.isAssignableFrom(method.getReturnType()) ? Tasks.forResult(null) : null;
        }
    }

    private static <T> T find(Object[] args, Class<T> type) {
        for (Object arg : args) {
            if (type.isInstance(arg)) return type.cast(arg);
        }
        return null;
    }

    private void fix(LocationCallback callback) {
        Handler handler = callbacks.get(callback);
        if (handler == null) return;
        long now = SystemClock.elapsedRealtime();
        if (start < 0) start = now;
        Location location = new Location("fused");
        // One degree of latitude is about 111.32 km
        location.setLatitude(latitude + speed * (now - start) / 1000.0 / 111_320.0);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        last = new Location(location);
        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        handler.postDelayed(() -> fix(callback), 3_000);
    }

    private void detected(PendingIntent pending) {
        // Faster than a run is riding; slower is on foot; not moving is still
        int type = speed > 7f ? DetectedActivity.IN_VEHICLE : speed > 0f ? DetectedActivity.ON_FOOT : DetectedActivity.STILL;
        Intent result = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(type, 90), System.currentTimeMillis(), SystemClock.elapsedRealtime()));
        try {
            pending.send(context, 0, result);
        } catch (PendingIntent.CanceledException e) {
            main.removeCallbacksAndMessages(recognition);
        }
    }

    @Implements(ActivityRecognition.class)
    public static class Recognition {
        @Implementation
        protected static ActivityRecognitionClient getClient(Context context) {
            current.context = context.getApplicationContext();
            return current.activities;
        }
    }

    @Implements(LocationServices.class)
    public static class Shadow {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            return current.client;
        }
    }
}

/*
 * Logs each device found by a passive background Bluetooth LE scan when a scan broadcast arrives.
 * It reads the callback type from the intent and walks the delivered scan results only when that
 * extra is present. For each result it logs the device name, and if reading one fails it logs the
 * exception's cause instead.
 */
package app.bluetooth.passive;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import timber.log.Timber;

/**
 * A {@link BroadcastReceiver} that logs the results of a passive background scan.
 */
public class PassiveBluetoothScanReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        Object[] nothing = new Object[0];
        Timber.d("onReceive", nothing);

        // -1 is the default when the intent carries no callback type, so such intents log only the
        // entry line.
        int scanCallbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1);

        if (scanCallbackType != -1) {
            Timber.d("Passive background scan callback type: " + scanCallbackType);

            List<ScanResult> listScanResult = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            for (ScanResult scanResult : listScanResult) {
                try {
                    String  nothing1 = "PassiveBluetoothScanReceiver" + scanResult.getDevice().getName();
                   Object[] nothing2 = new Object[0];
                    Timber.d(nothing1,nothing2);
                } catch (Exception e) {
                    Object[] nothing3 = new Object[0];
                    Timber.d("PassiveBluetoothScanReceiver" + e.getCause(),nothing3);
                }
            }
        }
    }
}

package app.bluetooth.passive;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import q.a.a.b.a.a.j_2;

/**
 * A {@link BroadcastReceiver} that logs the results of a passive background scan.
 */
public class PassiveBluetoothScanReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        Object[] nothing = new Object[0];
        u.a.a.c tree = u.a.a.d;
        tree.b("onReceive", nothing);

        // -1 is the default when the extra is absent; the scan results are then not read.
        int scanCallbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1);

        if (scanCallbackType != -1) {
            tree.b("Passive background scan callback type: " + scanCallbackType);

            List<j_2> listScanResult = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            for (j_2 scanResult : listScanResult) {
                // Each result is logged in its own try, so an exception from one result still lets
                // the rest be logged.
                try {
                    String  nothing1 = "PassiveBluetoothScanReceiver" + scanResult.f_4.getName();
                   Object[] nothing2 = new Object[0];
                    u.a.a.d.b(nothing1,nothing2);
                } catch (Exception e) {
                    Object[] nothing3 = new Object[0];
                    u.a.a.d.b("PassiveBluetoothScanReceiver" + e.getCause(),nothing3);
                }
            }
        }
    }
}

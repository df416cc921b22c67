package app.bluetooth.scan

import androidx.lifecycle.LiveData

class ScanStateLiveData (bluetoothOn:Boolean,locationEnabled:Boolean):LiveData<ScanStateLiveData>(){
    var scanning: Boolean = false
    /**
     * This is written by the Bluetooth state receiver and read by stopScan without a lock.
     */
    @Volatile
    var bluetoothOn:Boolean = bluetoothOn
    init {
        j(this)
    }

}

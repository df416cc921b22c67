/*
 * Holds the scanning and Bluetooth flags and posts itself as its own value, so observers receive
 * the whole state object.
 */
package app.bluetooth.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ScanStateLiveData (bluetoothOn:Boolean,locationEnabled:Boolean):MutableLiveData<ScanStateLiveData>(){
    var scanning: Boolean = false
    @Volatile
    var bluetoothOn:Boolean = bluetoothOn
    init {
        value = this
    }

}

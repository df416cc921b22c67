/*
 * Turns notifications from one BLE characteristic into connection states and peer identities, and
 * passes them to the injected listener. onDataReceived maps the known text frames straight to a
 * ConnectionState. It reads any other frame as a binary status record: the bytes are reversed and
 * sliced into a server address, a client address and a status byte. A result reaches
 * onMelnoliaFound, which hands it to the listener, only when a state survives parsing. The class
 * is also its own coroutine scope, tied to job and the Default dispatcher.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import app.ble.state.ConnectionState
import app.ble.state.ServiceUuid
import app.feature.device.ByteHex
import app.melnolia.connect.callback.MelnoliaEventListener
import app.melnolia.connect.callback.MelnoliaFoundCallback
import app.melnolia.connect.callback.ReadWriteCharacteristic
import com.zalnelia.brabetix.model.Melnolia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class MelnoliaStatusHandler(
	private val tellaToManagerCallback: MelnoliaEventListener,
	val write: BleWriteFunction,
	val read: BleReadFunction
) : ReadWriteCharacteristic(uuid = ServiceUuid.MainServiceChars.MainChar40.uuid), MelnoliaFoundCallback,
	CoroutineScope {
	val job = Job()
	val statusKey = "STATUS"
	val connectKey = "CONNECT"
	val writeAction get() = write
	val writeCharacteristic get() = write
	val commandPrefix get() = connectKey
	val STATUS_COMMAND get() = statusKey
	
	override fun onDataSent(device: BluetoothDevice, data: Data) {
		Timber.d("onDataSent MELNOLIA : ${data.getStringValue(0)}")
	}
	
	override fun onDataReceived(device: BluetoothDevice, data: Data) {
		// Empty frames are dropped and no one is notified.
		if (data.size() == 0) return
		// Starts as Connected, so a binary frame that yields a melnolia is reported as Connected;
		// the parse branches below set it to null when they fail.
		var connectionState: ConnectionState? = ConnectionState.Connected
		var melnolia: Melnolia? = null
		
		when (data.getStringValue(0)) {
			"SRV CONNECTED" -> {
				connectionState = ConnectionState.ServiceConnected
			}
			
			"SRV DISCONNECTED" -> {
				connectionState = ConnectionState.ServiceDisconnected
			}
			
			"CONNECTED" -> {
				connectionState = ConnectionState.Connected
			}
			
			"DISCONNECTED" -> {
				connectionState = ConnectionState.Disconnected
			}
			
			"FAILED 01" -> {
				connectionState = ConnectionState.Failed
			}
			
			else -> {
				val statusBytes: ByteArray? = data.value
				if (statusBytes != null) {
					melnolia = try {
						val rawDataStr = ByteHex.byteToHex(statusBytes)
						
						// Hex pairs arrive in reverse byte order
						val ee = rawDataStr.chunked(2)
						// A single pair stays as it is and longer lists are reversed, e.g. bytes
						// 01 02 03 give "010203" and then "030201".
						val data = when (ee.size) {
							in 1..1 -> {
								ee
							}
							
							else -> {
								ee.reversed()
							}
						}.joinToString("")
						
						// After reversal the server address is hex chars 0–11, the client 12–23
						// and the status byte 24–25. Frames shorter than 13 bytes throw here, and
						// the catch turns that into a null melnolia.
						val statusStr = data.substring(24, 26)
						// Pads the binary form to eight digits, e.g. status "05" gives "101" and
						// then "00000101", so index 7 holds the lowest bit.
						val statusBitsStr = String.format(
							"%8s",
							Integer.toBinaryString(statusStr.toInt(16).and(0xFF))
						).replace(' ', '0')
						
						val client = data.substring(12, 24)
						val server = data.substring(0, 12)
						
						Timber.d(
							"RESPONSE: $data" +
									"\nSTATUS:\t$statusStr" +
									"\nSTATUS BITS:\t$statusBitsStr" +
									"\nCLIENT:\t$client" +
									"\nSERVER:\t$server" +
									"\nCLIENT AUDIO:\t${statusBitsStr[2]}" +
									"\nCLIENT CONN:\t${statusBitsStr[3]}" +
									"\nSERVER AUDIO:\t${statusBitsStr[6]}" +
									"\nSERVER CONN:\t${statusBitsStr[7]}"
						)
						// The client address wins, and the server address is used only when the
						// client one is all zeros.
						when {
							// An all-zero address string counts as no peer, so two zero addresses
							// give no melnolia.
							client.replace("0", "").isNotBlank() -> {
								Melnolia.Builder.build(client)
							}
							
							server.replace("0", "").isNotBlank() -> {
								Melnolia.Builder.build(server)
							}
							
							else -> {
								null
							}
						}
					} catch (e: Exception) {
						Timber.e(e)
						null
					}
					
					// A binary frame that names no peer, or fails to parse, is not reported at
					// all.
					if (melnolia == null) {
						connectionState = null
					}
				} else {
					connectionState = null
				}
			}
		}
		
		// A null state means the frame was unusable, so the listener is not called.
		if (connectionState !== null) {
			onMelnoliaFound(device, connectionState, melnolia)
			Timber.d("MELNOLIA: ${connectionState::class.java.simpleName}")
		}
	}
	
	/**
	 * Coroutines launched from this handler run on Default, and all of them can be cancelled
	 * through job.
	 */
	override val coroutineContext: CoroutineContext
		get() = job.plus(Dispatchers.Default)
	
	/**
	 * Forwards every state it receives to the listener before it launches any coroutine.
	 */
	override fun onMelnoliaFound(device: BluetoothDevice, value: ConnectionState, melnolia: Melnolia?) {
		tellaToManagerCallback.onMelnoliaFound(device, value, melnolia)
		if (value == ConnectionState.ServiceConnected) {
			launch {
			}
		}
	}
}

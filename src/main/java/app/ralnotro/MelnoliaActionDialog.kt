/*
 * Shows a dialog listing scanned Bluetooth devices and closes it once a connection to one starts.
 * It shares the activity-scoped DashViewModel: scanner results flow through MelnoliaListObserver
 * into viewModel.melnoliaDelegate, which is also the RecyclerView adapter. onCreateView must run
 * before onActivityCreated, which uses binder. onResume clears the list and starts a scan, and
 * onDismiss clears it and stops the scan.
 */
package app.ralnotro

import androidx.databinding.ViewDataBinding
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.bluetooth.passive.MelnoliaConnectionState
import app.bluetooth.scan.BleScanner
import app.bluetooth.scan.ScannedDevice
import app.dash.ui.DashViewModel
import app.ui.binding.MelnoliaActionBinding

import com.zalnelia.calvono.R

import kotlin.math.roundToInt

import timber.log.Timber

class MelnoliaActionDialog : DialogFragment() {

    lateinit var binder: MelnoliaActionBinding
    lateinit var viewModel: DashViewModel
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Uses the binder from onCreateView and assigns viewModel, which onResume and onDismiss later
     * read without a check.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        if (activity != null) {
            viewModel = ViewModelProvider(requireActivity()).get(DashViewModel::class.java).also {
                binder.lifecycleOwner = this
                binder.setViewModel(it)
            }
        }
        // Each safe call stops the chain on null, so with no service or controller the dialog does
        // not observe that source.
        viewModel.bluService?.deviceManager?.melnoliaController?.getState()?.observe(this, deviceObserver)
        viewModel.bluService?.deviceManager?.melnoliaController?.melnoliaScanner?.resultsData?.observe(this, MelnoliaListObserver<List<ScannedDevice?>>(this))

        // views looked up once are kept until the view is destroyed
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var containerView = cache[R.id.rvContainer]
        if (containerView == null) {
            val fragmentView = view
            if (fragmentView != null) {
                containerView = fragmentView.findViewById<View>(R.id.rvContainer)
                cache[R.id.rvContainer] = containerView
            }
        }
        // The layout must contain rvContainer as a RecyclerView; the cast throws if the lookup
        // gave null or another type.
        val rvPillions = containerView as RecyclerView
        rvPillions.adapter = viewModel.melnoliaDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflater1 = LayoutInflater.from(context)
        binder = DataBindingUtil.inflate(inflater1, R.layout.dialog_melnolia_action, container, false)
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Sets a minimum of 80% of the full display width, e.g. 1080 px gives 864 px.
        binder.root.minimumWidth = (screenWidth * 0.80f).roundToInt()
        return binder.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Empties the list before scanning so devices from an earlier showing do not reappear.
        viewModel.melnoliaDelegate.setPillions(arrayListOf())
        viewModel.bluDeviceState?.melnoliaStateManager?.startScan()
    }

    /**
     * Closes the dialog as soon as a device enters Connecting; the isVisible check skips dismiss
     * when it is off screen.
     */
    private val deviceObserver = object : Observer<MelnoliaConnectionState> {
        override fun onChanged(t: MelnoliaConnectionState) {
            if (t.state is MelnoliaConnectionState.ConnectionState.Connecting) {
                if (isVisible) dismiss()
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Timber.d("onDismiss")
        viewModel.melnoliaDelegate.setPillions(arrayListOf())
        // melnoliaScanner may be null here, so this resolves to the nullable-receiver extension
        // below, which then does nothing.
        viewModel.bluDeviceState?.melnoliaStateManager?.melnoliaScanner.stopScan()
    }
}

// A dialog closed before the controller exists has no scan to stop.
private fun BleScanner?.stopScan() = this?.stopScan()

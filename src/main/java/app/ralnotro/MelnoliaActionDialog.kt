package app.ralnotro

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import app.bluetooth.passive.MelnoliaConnectionState
import app.bluetooth.scan.ScannedDevice
import app.dash.ui.DashViewModel
import app.ui.binding.MelnoliaActionBinding

import com.zalnelia.calvono.R

import l.q.c0
import l.q.t_2

class MelnoliaActionDialog : l.n.b.c() {

    lateinit var binder: MelnoliaActionBinding
    lateinit var viewModel: DashViewModel
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * binder must already be set by T, and viewModel must be set before the observers below are
     * attached.
     */
    override fun K(bundle: Bundle?) {
        super.K(bundle)
        if (j() != null) {
            viewModel = c0(r0()).a(DashViewModel::class.java).also {
                binder.z(this)
                binder.setViewModel(it)
            }
        }
        viewModel.bluService?.deviceManager?.melnoliaStateManager?.state?.f(this, deviceObserver)
        viewModel.bluService?.deviceManager?.melnoliaStateManager?.melnoliaScanner?.resultsData?.f(this, MelnoliaListObserver<List<ScannedDevice?>>(this))

        // views looked up once are kept until the view is destroyed
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var containerView = cache[R.id.rvContainer]
        if (containerView == null) {
            val fragmentView = I
            if (fragmentView != null) {
                containerView = fragmentView.findViewById<View>(R.id.rvContainer)
                cache[R.id.rvContainer] = containerView
            }
        }
        // rvContainer must be found; a null lookup makes this cast throw.
        val rvPillions = containerView as RecyclerView
        rvPillions.adapter = viewModel.melnoliaDelegate
    }

    override fun N(context: Context) {
        super.N(context)
        u.a.a.d.b("onAttach")
    }

    override fun T(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflater1 = LayoutInflater.from(o())
        binder = ViewDataBinding.j(inflater1, R.layout.dialog_melnolia_action, container, false, null) as MelnoliaActionBinding
        // System display metrics give the full screen width, e.g. 1080 px times 0.80 gives 864.0
        // before n.c.q.a.Z.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        binder.k.minimumWidth = n.c.q.a.Z(screenWidth * 0.80f)
        return binder.k
    }


    override fun V() {
        super.V()
        // Dropping entries makes a later K look up rvContainer again instead of reusing a view
        // from an old layout.
        viewCache?.clear()
    }

    override fun g0() {
        G = true
        u.a.a.d.b("onResume")
        // The list is emptied before scanning starts, so results from an earlier scan are not
        // shown.
        viewModel.melnoliaDelegate.setPillions(arrayListOf())
        viewModel.bluDeviceState?.melnoliaStateManager?.startScan()
    }

    private val deviceObserver = object : t_2<MelnoliaConnectionState> {
        override fun a(t: MelnoliaConnectionState) {
            // Only the Connecting state acts; all other states are ignored.
            if (t.state is MelnoliaConnectionState.ConnectionState.Connecting) {
                if (J()) E0(false, false)
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!k0) E0(true, true)
        u.a.a.d.b("onDismiss")
        // The list is cleared and scanning stopped on every dismissal, so no scan continues after
        // the dialog closes.
        viewModel.melnoliaDelegate.setPillions(arrayListOf())
        viewModel.bluDeviceState?.melnoliaStateManager?.melnoliaScanner.stopScan()
    }
}

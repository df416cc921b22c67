/*
 * Notifications page of the profile pager. It shows the paged notification list from the
 * activity-scoped ProfileLandingViewModel. Once the view exists, the fragment observes the
 * ViewModel's notifications with the view's lifecycle and passes each new PagedList to the shared
 * notification adapter. It attaches that adapter and a spacing decoration to the layout's lists,
 * and detaches the adapter when the view is destroyed.
 */
package app.notification.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import app.profile.landing.ProfileLandingViewModel
import app.ui.binding.FragmentNotificationPagerBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.profile.notification.AppNotification

class NotificationPagerFragment : Fragment() {
    lateinit var binder:FragmentNotificationPagerBinding
    lateinit var viewModel: ProfileLandingViewModel


    private val observer = object : Observer<PagedList<AppNotification>> {
		override fun onChanged(o: PagedList<AppNotification>?) {
            // submitList hands the new page snapshot to the paged adapter, which works out the row
            // changes itself.
            viewModel.notificationAdapter.submitList(o)
		}
	}

    /**
     * Lazy, so the decoration is first built in onActivityCreated, when the fragment has a context
     * and the spacing can use the screen density.
     */
    private val decoration by lazy {
        NotificationSpacingDecoration(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(  this.requireActivity()).get(ProfileLandingViewModel::class.java)
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and is not
        // added twice when the view is recreated.
        viewModel.notifications.observe(viewLifecycleOwner, observer)

        binder.rvContainer.adapter = viewModel.notificationAdapter
        binder.listView.addItemDecoration(decoration)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binder_ = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_notification_pager,container,false) as ViewDataBinding
        binder = binder_ as FragmentNotificationPagerBinding
        return binder.root
    }

    override fun onDestroyView() {
        // The adapter lives in the ViewModel and outlasts this view, so unsetting it keeps the
        // adapter from holding on to a destroyed RecyclerView.
        binder.rvContainer.adapter = null
        super.onDestroyView()
    }
}

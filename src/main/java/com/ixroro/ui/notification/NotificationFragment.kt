/*
 * Shows the notification list under a banner header, with a loading overlay and error toasts,
 * drawing each piece from an injected NotificationViewModel. onViewCreated prepares the toolbar
 * and RecyclerView, then subscribes to four view-model streams on the main thread, and each stream
 * updates views it looks up with requireView. All subscriptions share one CompositeDisposable,
 * which is cleared when the view goes and disposed when the fragment goes. refreshNotifications
 * lets a caller ask the view model to fetch again.
 */
package com.ixroro.ui.notification

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.ui.base.BaseFragment
import com.ixroro.utils.extensions.getColorCompat
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.showLongToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class NotificationFragment : BaseFragment() {

    /**
     * Being lateinit, it must be injected before onViewCreated, or the first observe call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: NotificationViewModel

    /**
     * Holds the subscriptions made in onViewCreated, which render into the view, so they end with
     * the view.
     */
    private val disposables = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.Notifications

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.notifications_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        // Must run before observeNotifications, since that observer casts the list's adapter and
        // silently skips setData if the adapter is not a NotificationAdapter.
        setUpNotificationsList()
        observeBannerData()
        observeNotifications()
        observeShowLoading()
        observeErrorMessageEvents()
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the composite usable, so a recreated view can add new
        // subscriptions.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // After dispose, any disposable added later is disposed at once, so this comes only once
        // the fragment itself is finished.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again, update toolbar
        if (!hidden) {
            // Makes this toolbar the activity's support action bar again and restores its title.
            setUpToolbar()
        }
    }

    fun refreshNotifications() {
        viewModel.refreshNotifications()
    }

    private fun setUpToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.title_notification)
            (requireActivity() as AppCompatActivity).setSupportActionBar(this)
        }
    }

    private fun setUpNotificationsList() {
        requireView().findViewById<RecyclerView>(R.id.notification_list).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = NotificationAdapter()
            addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        }
    }

    private fun observeBannerData() {
        disposables + viewModel.observeBannerData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val bannerUrl = it.bannerUrl
                val title = it.title
                // A blank URL, such as the empty string the view model uses when there is no
                // config, selects the text fallback: the event name is shown and the banner gets a
                // flat colour.
                val hasUrl = bannerUrl.isNotBlank()

                requireView().findViewById<TextView>(R.id.text_event_name).apply {
                    visibility = if (hasUrl) View.GONE else View.VISIBLE
                }

                if (hasUrl) {
                    // Glide.with(fragment) ties the image request to this fragment's lifecycle.
                    Glide.with(this@NotificationFragment).load(bannerUrl).into(requireView().findViewById<ImageView>(R.id.image_banner))
                } else {
                    requireView().findViewById<ImageView>(R.id.image_banner).background = ColorDrawable(requireContext().getColorCompat(R.color.banner_background))
                    requireView().findViewById<TextView>(R.id.text_event_name).run {
                        text = title
                    }
                }
            }
    }

    private fun observeNotifications() {
        disposables + viewModel.observeNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // An empty list hides the RecyclerView and shows the empty message, and setData
                // still receives the empty list.
                val hasNotifications = it.isNotEmpty()
                requireView().findViewById<RecyclerView>(R.id.notification_list).apply {
                    visibility = if (hasNotifications) View.VISIBLE else View.GONE
                }
                requireView().findViewById<TextView>(R.id.text_empty_message).apply {
                    visibility = if (hasNotifications) View.GONE else View.VISIBLE
                }
                (requireView().findViewById<RecyclerView>(R.id.notification_list).adapter as? NotificationAdapter)?.setData(it)
            }
    }

    private fun observeShowLoading() {
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireView().findViewById<View>(R.id.progress_container).apply {
                    // true shows the progress container and false hides it. The view model emits
                    // true on subscribe and false on success or error.
                    visibility = if (it) View.VISIBLE else View.GONE
                }
            }
    }

    /**
     * Errors come from a PublishSubject, so an error emitted while no view is subscribed is never
     * shown.
     */
    private fun observeErrorMessageEvents() {
        disposables + viewModel.observeErrorMessageEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireContext().showLongToast(it)
            }
    }
}

/*
 * Shows the directory screen: a vertical list of directory items, an optional sponsor banner and a
 * loading overlay, each driven by a stream from the injected DirectoryViewModel and observed on
 * the main thread. Views are wired in onViewCreated, where the toolbar and list adapter are set up
 * before the data streams are subscribed. Tapping an item opens UserListActivity for that item's
 * user type through HomeActivity's launchActivity, and tapping the banner opens its url with
 * ACTION_VIEW. Subscriptions go into this fragment's own disposables, separate from the private
 * one in BaseFragment, and are released in onDestroy.
 */
package com.ixroro.ui.directory

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.models.user.UserType
import com.ixroro.ui.base.BaseFragment
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.user.list.UserListActivity
import com.ixroro.utils.extensions.canResolveActivity
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.directory_fragment.*
import javax.inject.Inject

class DirectoryFragment : BaseFragment() {

    @Inject lateinit var viewModel: DirectoryViewModel

    /**
     * Its screenName is what BaseFragment sends with each resume.
     */
    override val analyticsScreen: Screens = Screens.Directory

    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.directory_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        // The adapter has to be attached before observeDirectoryData runs, because that subscriber
        // looks the adapter up from the list.
        setUpDirectoryItemList()
        observeSponsorBannerData()
        observeDirectoryData()
        observeShowLoading()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies the title and support action bar each time the fragment becomes visible again
        // after being hidden.
        if (!hidden) setUpToolbar()
    }

    private fun setUpToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.title_directory)
            (requireActivity() as AppCompatActivity).setSupportActionBar(this)
        }
    }

    private fun setUpDirectoryItemList() {
        list_directory_items.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        list_directory_items.adapter = DirectoryItemsAdapter(this::handleDirectoryItemClicks)
    }

    private fun observeSponsorBannerData() {
        disposables + viewModel.observeSponsorBannerData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                if (data.imageUrl.isNullOrBlank()) {
                    image_banner.visibility = View.GONE
                    return@subscribe
                }

                Glide.with(this)
                    .load(data.imageUrl)
                    .into(image_banner)

                // The banner only gets a click handler when it has a non-blank target url; the
                // image is shown either way.
                if (!data.url.isNullOrBlank()) {
                    observeBannerClicks(data.url)
                }
                image_banner.visibility = View.VISIBLE
            }
    }

    private fun observeDirectoryData() {
        disposables + viewModel.observeDirectoryData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { directoryData ->
                val adapter = list_directory_items.adapter as? DirectoryItemsAdapter
                // If the list has no adapter, or one of another type, the safe cast yields null
                // and the update is dropped.
                adapter?.setData(directoryData)
            }
    }

    private fun observeShowLoading() {
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show ->
                progress_container.visibility = if (show) View.VISIBLE else View.GONE
            }
    }

    private fun observeBannerClicks(url: String) {
        // Each click emitted here parses the stored url string into a Uri and passes it to
        // navigateToUrl.
        disposables + image_banner.throttleClicks()
            .subscribe { navigateToUrl(Uri.parse(url)) }
    }

    private fun navigateToUrl(url: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, url).apply {
            // NEW_TASK lets the viewing app start in its own task rather than on this one's back
            // stack.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // startActivity is called only from resolutionAction; noResolutionAction is empty, so
        // nothing is shown in that case.
        requireContext().canResolveActivity(
            intent = intent,
            resolutionAction = {
                startActivity(intent)
            },
            noResolutionAction = { }
        )
    }

    private fun navigateToUserList(userType: UserType) {
        Intent(requireContext(),
                UserListActivity::class.java).apply {
            // The user type travels as an extra under UserListActivity.EXTRA_USER_TYPE. Nothing is
            // launched when the host activity is not a HomeActivity, because the safe cast then
            // gives null.
            putExtra(UserListActivity.EXTRA_USER_TYPE, userType)
        }.also {
            (activity as? HomeActivity)?.launchActivity(
                UserListActivity::class.java,
                intent = it
            )
        }
    }

    /**
     * Given to DirectoryItemsAdapter as its click callback in setUpDirectoryItemList.
     */
    private fun handleDirectoryItemClicks(directoryItemData: DirectoryViewModel.DirectoryItemData) {
        navigateToUserList(directoryItemData.userType)
    }
}

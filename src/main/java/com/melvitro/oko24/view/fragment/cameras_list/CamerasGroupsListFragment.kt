/*
 * Shows either the top-level groups or the contents of one group passed as a navigation argument,
 * in a searchable list filled from the view model. onViewCreated requests data only if no result
 * has been applied yet. processResult shows the search card when there are more than five items
 * and fills the adapter only once per load, guarded by isDataAlreadyDownloaded. Tapping a group
 * opens this same screen for that group, and tapping a camera opens the stream screen.
 * Pull-to-refresh clears the search, resets the guard and reloads.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mikepenz.fastadapter.IModelItem
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.melvitro.oko24.R
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.data.Group
import com.melvitro.oko24.utils.hideSoftKeyboard
import com.melvitro.oko24.utils.setToolbarIsVisible
import com.melvitro.oko24.view.adapter.items.CameraItem
import com.melvitro.oko24.view.adapter.items.GroupItem
import com.melvitro.oko24.view.fragment.base.ListFragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import kotlin.LazyThreadSafetyMode

class CamerasGroupsListFragment : ListFragment<List<IModelItem<*, *, *>>>() {

    /**
     * Created on first access without synchronization, with this fragment as the owner, so the
     * view model is scoped to the fragment rather than to the activity.
     */
    override val viewModel: CamerasListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<CamerasListViewModel>(owner = { ViewModelOwner.from(this) })
    }

    override val layout: Int = R.layout.fragment_group_list

    /**
     * Set after the first result is applied and cleared only in onRefresh. As a field it lasts as
     * long as the fragment instance, so a recreated view does not fetch again.
     */
    private var isDataAlreadyDownloaded = false
    private val args: CamerasGroupsListFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SearchView>(R.id.search_view).apply {
            setOnQueryTextListener(onSearchQueryTextListener())
            // With a group argument this loads that group's contents, and without one it loads the
            // top-level groups. The if yields Unit rather than null, so the elvis branch runs only
            // when the argument is null.
            args.group?.run {
                if (!isDataAlreadyDownloaded) {
                    viewModel.getGroupsWithCameras(this)
                }
            } ?: run {
                if (!isDataAlreadyDownloaded) {
                    viewModel.getGroups()
                }
            }
        }
    }

    override fun setupViewModel() {
        // viewModel is initialized lazily
    }

    override fun setupViewComponents(savedInstanceState: Bundle?) {
        setToolbarIsVisible(true)
        withRefresh = true
        requireView().findViewById<RecyclerView>(R.id.list).run {
            // Replaces the default item animator so inserts and removals in this list use
            // CamerasGroupsAnimator.
            itemAnimator = CamerasGroupsAnimator()
        }
    }

    override fun processResult(result: List<IModelItem<*, *, *>>) {
        // Runs on every result, even one the guard below ignores. For example, 6 items show the
        // search card and 5 hide it.
        if (result.size > 5) {
            requireView().findViewById<MaterialCardView>(R.id.search_view_container).isVisible = true
        } else {
            requireView().findViewById<MaterialCardView>(R.id.search_view_container).isVisible = false
        }
        if (!isDataAlreadyDownloaded) {
            setDataToItemAdapter(result)
            isDataAlreadyDownloaded = true
        }
    }

    private fun setDataToItemAdapter(data: List<IModelItem<*, *, *>>) {
        when {
            // An empty result leaves the adapter's existing items untouched and swaps the content
            // layout for the empty-list image.
            data.isNotEmpty() -> {
                itemAdapter.setNewList(data)
                setContentLayoutVisibility(isVisible = true)
            }
            else -> setContentLayoutVisibility(isVisible = false)
        }
    }

    private fun onSearchQueryTextListener() = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // The predicate is set again on each text change. It keeps items whose tag text
            // contains the query, ignoring case, so the query "cam" keeps a tag "Camera 1".
            itemAdapter.itemFilter.withFilterPredicate { item, constraint ->
                item.tag.toString().contains(constraint.toString(), ignoreCase = true)
            }
            itemAdapter.filter(newText)
            return true
        }
    }

    /**
     * The group and camera checks are independent and the base handler runs afterwards. With no
     * attached activity, the click returns false.
     */
    override fun onClickItem(item: IModelItem<*, *, *>) =
        activity?.let { _ ->
            if (item is GroupItem) navigateToSelf(item)
            if (item is CameraItem) navigateToCameraStream(item)
            super.onClickItem(item)
        } ?: run {
            false
        }

    private fun navigateToSelf(group: ModelAbstractItem<*, *, *>) {
        // Relies on a GroupItem wrapping a Group model. Any other model makes this cast throw
        // ClassCastException.
        val currentGroup = group.model as Group
        val direction =
            CamerasGroupsListFragmentDirections.actionCamerasListFragmentSelf(currentGroup)
        findNavController().navigate(direction)
    }

    private fun navigateToCameraStream(cameraItem: ModelAbstractItem<*, *, *>) {
        val metadata = cameraItem.model as CameraMetadata
        // At top level there is no group argument, so 0 is sent as the group id.
        val groupId = args.group?.id ?: 0L
        val directionStream =
            CamerasGroupsListFragmentDirections.actionCamerasListFragmentToCameraStreamFragment(
                metadata,
                groupId
            )
        findNavController().navigate(directionStream)
    }

    override fun onRefresh() {
        hideSoftKeyboard()
        requireView().findViewById<SearchView>(R.id.search_view).run {
            // Setting the text to empty without submitting goes through onQueryTextChange, which
            // clears the filter before the reload.
            setQuery("", false)
            clearFocus()
        }
        isDataAlreadyDownloaded = false
        // Unlike the first load, refresh always calls getGroupsWithCameras, passes args.group even
        // when it is null, and adds true as the second argument.
        viewModel.getGroupsWithCameras(args.group, true)
    }

    override fun setLoading(isLoading: Boolean) {
        Timber.d("refresh cameras list $isLoading")
        setRefreshing(isLoading)
    }

    /**
     * Keeps the two views mutually exclusive: the content layout shows when there is data, and the
     * empty-list image shows otherwise.
     */
    private fun setContentLayoutVisibility(isVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.content_layout).run {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        requireView().findViewById<ImageView>(R.id.imgview_empty_list).run {
            visibility = if (isVisible) View.GONE else View.VISIBLE
        }
    }
}

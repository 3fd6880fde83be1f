/*
 * Camera list tests, plus helpers shared with the stream tests. FakeCamerasApi answers every group
 * request with one subgroup Sub and every camera request with one camera Cam, records each call as
 * text, and hands out token answers in turn. CamerasTest reads the list through its adapter and
 * drives it by tapping shown rows, waiting after each group for the next level to load. Most tests
 * use the server's data from City, Home and Garage down; the last two call ItemsMapper and
 * CamerasListViewModel directly.
 */
package com.melvitro.oko24

import android.view.View
import android.widget.ImageButton
import androidx.core.view.children
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.melvitro.oko24.view.adapter.items.CameraItem
import com.melvitro.oko24.view.adapter.items.GroupItem
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IModelItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.melvitro.oko24.model.ItemsMapper
import com.melvitro.oko24.model.api.CameraRequest
import com.melvitro.oko24.model.api.CameraTokenRequest
import com.melvitro.oko24.model.api.CamerasApi
import com.melvitro.oko24.model.api.GroupByIdRequest
import com.melvitro.oko24.model.api.ResponseCameraToken
import com.melvitro.oko24.model.api.ResponseCameras
import com.melvitro.oko24.model.api.ResponseCamerasList
import com.melvitro.oko24.model.api.ResponseGroupList
import com.melvitro.oko24.model.camera.CamerasListService
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.data.Group
import com.melvitro.oko24.model.data.GroupsAndCameras
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.WrappedResponse
import com.melvitro.oko24.view.fragment.cameras_list.CamerasGroupsListFragment
import com.melvitro.oko24.view.fragment.cameras_list.CamerasListViewModel
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import java.util.Collections

/** Answers the cameras API with one subgroup, one camera and the given token answers in turn; records the calls. */
class FakeCamerasApi(private vararg val tokens: WrappedResponse<ResponseCameraToken>) : CamerasApi {
    /**
     * The list is synchronized, and getCameraToken also locks it, so recording a call and reading
     * the count happen as one step.
     */
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
    override suspend fun getCamerasByGroup(request: CameraRequest) = answer("cameras ${request.groupId}", ResponseCameras(listOf(CameraMetadata(7, "http", "ip", 80, "u", "Cam"))))
    override suspend fun getCamerasMetadataList(): Response<WrappedResponse<ResponseCamerasList>> = throw UnsupportedOperationException()
    override suspend fun getGroupList(request: GroupByIdRequest?) = answer("groups ${request?.groupId}", ResponseGroupList(listOf(Group(3, "Sub", 2, 1))))
    /**
     * calls.size picks the answer, capped at the last one. With three tokens, the first three
     * token calls get them in order and every later call gets the third.
     */
    override suspend fun getCameraToken(request: CameraTokenRequest) = Response.success(synchronized(calls) { calls += "token"; tokens[minOf(calls.size, tokens.size) - 1] })
    private fun <T> answer(call: String, data: T) = Response.success(WrappedResponse(true, data)).also { calls += call }
}

/** The cameras list screens, signed in as the ordinary account. */
abstract class CamerasTest : AppTest() {
    /**
     * signIn returns once the list screen shows, but its rows may still be loading.
     */
    fun signInAndList() {
        signIn()
        waitUntil { rows().isNotEmpty() }
    }

    private val list get() = view<RecyclerView>(R.id.list)

    /** The list's rows as the adapter holds them after filtering: "[group]" or "camera". */
    fun rows(): List<String> = (list.adapter as FastAdapter<*>).let { a ->
        (0 until a.itemCount).map { a.getItem(it) }.map { if (it is GroupItem) "[${it.group.name}]" else (it as CameraItem).camera.name }
    }

    /** Taps the shown row with this text. */
    fun tap(name: String) {
        // Only laid-out children are searched, and a row matches when its only shown text is name;
        // first throws when no row matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it) == listOf(name) }
        row.performClick()
    }

    /** Opens groups from the top by name and waits for each to load. */
    fun open(vararg path: String) {
        for (name in path) {
            tap(name)
            // A level has loaded once the tapped group's row is gone and either rows or the empty
            // image show. An empty group such as Garage counts by its image.
            waitUntil { rows().none { it == "[$name]" } && (rows().isNotEmpty() || view<View>(R.id.imgview_empty_list).isShown) }
        }
    }
}

class CamerasListTest : CamerasTest() {

    @Test
    fun listsTopLevelGroupsAsFolders() {
        signInAndList()
        assertEquals(listOf("[City]", "[Home]", "[Garage]"), rows())
        // The shown texts lack the brackets, which rows() adds.
        assertEquals(listOf("City", "Home", "Garage"), texts(view(R.id.list)))
    }

    @Test
    fun opensGroupWithSubgroupsFirstAndBackReturns() {
        signInAndList()
        open("City", "Center")
        assertEquals(listOf("[Old town]", "Main square", "Town hall", "Market", "Bridge", "Station", "Theatre"), rows())
        // The toolbar's first ImageButton child is clicked as its up button.
        view<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        waitUntil { rows() == listOf("[Center]", "[Parks]") }
    }

    @Test
    fun searchShowsOverFiveItemsAndFiltersByName() {
        signInAndList()
        open("City")
        // City holds two rows and Center holds seven; the search box shows only for the larger
        // list.
        assertFalse(view<View>(R.id.search_view_container).isShown)
        open("Center")
        assertTrue(view<View>(R.id.search_view_container).isShown)
        view<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("TOWN", false)
        // TOWN matches both Old town and Town hall, so filtering ignores case.
        waitUntil { rows() == listOf("[Old town]", "Town hall") }

        val screen = screens.primaryNavigationFragment as CamerasGroupsListFragment
        // When fed directly, five items hide the search box and six show it.
        screen.processResult(List(5) { GroupItem(Group(it.toLong(), "g", null, 0)) })
        assertFalse(view<View>(R.id.search_view_container).isShown)
        screen.processResult(List(6) { GroupItem(Group(it.toLong(), "g", null, 0)) })
        assertTrue(view<View>(R.id.search_view_container).isShown)
    }

    @Test
    fun refreshReloadsAndReportsFailureAndShowsEmptyGroup() {
        signInAndList()
        open("Garage")
        assertTrue(view<View>(R.id.imgview_empty_list).isShown)
        val messages = snackbarMessages()
        pullToRefresh()
        waitUntil { "List refreshed" in messages }
        // Setting server to null keeps tearDown from stopping it again, and the next refresh meets
        // no server.
        server!!.stop()
        server = null
        pullToRefresh()
        waitUntil { "Refresh failed\nConnection error, please try again" in messages }
    }

    private fun names(items: List<IModelItem<*, *, *>>?) = items!!.map { (it as? GroupItem)?.group?.name ?: (it as CameraItem).camera.name }

    @Test
    fun mapperListsGroupsThenCamerasPreferringTheParentsOwnSubgroups() {
        val cam = CameraMetadata(7, "http", "ip", 80, "u", "Cam")
        val a = Group(1, "A", null, 0)
        val b = Group(2, "B", null, 0)
        val map = { d: GroupsAndCameras -> names(runBlocking { ItemsMapper().map(d) }) }
        assertEquals(listOf("A", "B", "Cam"), map(GroupsAndCameras(null, listOf(a, b), listOf(cam))))
        // A parent with its own subgroups lists those (B) instead of the given A. B is built
        // without subgroups, so the given list is used for it.
        assertEquals(listOf("B", "Cam"), map(GroupsAndCameras(a.copy(groups = listOf(b)), listOf(a), listOf(cam))))
        assertEquals(listOf("A", "Cam"), map(GroupsAndCameras(b, listOf(a), listOf(cam))))
    }

    @Test
    fun camerasAreFetchedOnlyForAGroup() {
        val api = FakeCamerasApi()
        fun load(call: CamerasListViewModel.() -> Unit): List<String> {
            val model = CamerasListViewModel(CamerasListService(api, MessageBus()))
            api.calls.clear()
            model.call()
            waitUntil(5000) { model.result.value != null }
            // Each load starts a new view model with an empty call log and returns the calls
            // followed by the item names.
            return api.calls + names(model.result.value)
        }
        assertEquals(listOf("groups null", "Sub"), load { getGroups() })
        assertEquals(listOf("groups null", "Sub"), load { getGroupsWithCameras(null) })
        // Cameras are fetched only for a group: Center (id 2) gives calls for groups 2 and cameras
        // 2, then the items Sub and Cam.
        assertEquals(listOf("groups 2", "cameras 2", "Sub", "Cam"), load { getGroupsWithCameras(Group(2, "Center", 1, 1)) })
    }
}

/*
 * Robolectric tests of the customer list and its search screen run against a stub shop server that
 * setUp starts fresh and tearDown stops for every test. The list test checks the row labels, that
 * a plain row tap leaves the screen open, and that swipe-delete removes the customer on the
 * server. The search test checks focus and the keyboard, the category popup and the close button.
 */
package com.galmevex.ui.activity.jinxiaocun

import android.content.Context
import android.view.View
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galmevex.*
import com.galmevex.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CustomerTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = startShopServer() }
    @After fun tearDown() = server.stop()

    @Test
    fun rowsShowTypeAndPhoneAndSwipeDeleteRemovesTheCustomerOnTheServer() {
        // The screen is built without an intent, so no selection type is passed and tapping a row
        // must not finish it.
        val screen = Robolectric.buildActivity(CustomManangerActivity::class.java).setup().get()
        val list = screen.v<RecyclerView>(R.id.custom_list)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("客户类型：小客户", "客户类型：中客户", "客户类型：大客户"), (0..2).map { list.row(it).text(R.id.custom_catory) })
        assertEquals("联系方式：13800000002", list.row(1).text(R.id.custom_phone))
        list.row(0).v<View>(R.id.relative).tap()
        assertFalse(screen.isFinishing)

        // Deleting the middle row (id 2) leaves ids 1 and 3, both on screen and on the server.
        list.row(1).v<View>(R.id.delete_button).tap()
        waitUntil { toast() == "删除成功" }
        assertEquals(listOf("张三", "王五车行"), (0..1).map { list.row(it).text(R.id.custom_name) })
        assertEquals(listOf(1, 3), server.table("customers").map { it.asJsonObject["id"].asInt })
    }

    @Test
    fun searchOpensWithTheKeyboardAndTheCategoryPopupOnlyChangesTheLabel() {
        val customers = Robolectric.buildActivity(CustomManangerActivity::class.java).setup().get()
        customers.v<View>(R.id.title_bar_right).tap()
        val search = customers.lastStarted().open(NiMingActivity::class.java)
        val field = search.v<EditText>(R.id.edt_search)
        assertTrue(field.isFocused)
        // The keyboard is only checked after 700 ms of real time and an idle of the main looper,
        // so a delayed show request has had time to run.
        Thread.sleep(700)
        idle()
        val imm = search.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(imm).isSoftInputVisible)

        search.v<View>(R.id.header_cartary).tap()
        assertTrue(search.v<View>(R.id.classfiy_arrow).animation is RotateAnimation)
        val popup = shadowOf(search.application).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.v<View>(R.id.big_custom).tap()
        assertEquals("大客户", search.text(R.id.catory))
        assertFalse(popup.isShowing)
        search.v<View>(R.id.header_cartary).tap()
        shadowOf(search.application).latestPopupWindow.contentView.v<View>(R.id.small_custom).tap()
        assertEquals("小客户", search.text(R.id.catory))
        // Picking a category changes only the label and starts no search, so the result list still
        // has no adapter.
        assertNull(search.v<RecyclerView>(R.id.id_recyclerview).adapter)

        search.v<View>(R.id.head_right_text_layout).tap()
        assertTrue(search.isFinishing)
    }
}

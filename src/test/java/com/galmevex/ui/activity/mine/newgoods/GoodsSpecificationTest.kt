/*
 * Robolectric tests of GoodsSpecificationActivity, which edits a main and a deputy spec list,
 * combines them into priced rows and returns them on confirm. open passes the lists and names as
 * extras. edit drives the CustomSpecificationActivity that a tag tap opens with request 100 and
 * then hands its result back, so a tag tap must come before each edit. The tests cover the initial
 * state from the extras, adding, editing, keeping and deleting specs, price input and the batch
 * price, the confirm checks and result extras, and the back-key prompt.
 */
package com.galmevex.ui.activity.mine.newgoods

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.galmevex.*
import com.galmevex.R
import com.galmevex.bean.EditSpecInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GoodsSpecificationTest {

    /**
     * Builds one EditSpecInfo per name, in order.
     */
    private fun specs(vararg names: String) = ArrayList(names.map { EditSpecInfo(it) })

    /**
     * The deputy name 尺码 is sent only when a deputy list is passed.
     */
    private fun open(main: ArrayList<EditSpecInfo>? = null, mainText: String? = null, deputy: ArrayList<EditSpecInfo>? = null,
                     nest: ArrayList<EditSpecInfo>? = null): GoodsSpecificationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsSpecificationActivity::class.java)
            .putExtra("main_list", main).putExtra("deputy_list", deputy).putExtra("nest_list", nest)
            .putExtra("main_text", mainText).putExtra("deputy_text", if (deputy == null) null else "尺码")
        return Robolectric.buildActivity(GoodsSpecificationActivity::class.java, intent).setup().get()
    }

    /**
     * Reads the texts of a container's tags in child order.
     */
    private fun GoodsSpecificationActivity.tags(id: Int) = v<ViewGroup>(id).let { g -> (0 until g.childCount).map { g.getChildAt(it).text(R.id.content_text) } }
    private fun GoodsSpecificationActivity.rows() = v<ViewGroup>(R.id.sku_container).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    private fun GoodsSpecificationActivity.tag(id: Int, i: Int) = v<ViewGroup>(id).getChildAt(i)

    /** Runs the spec editor this screen opened: types the name (null = leave with back) and hands the result back. */
    private fun GoodsSpecificationActivity.edit(name: String?): Intent {
        val started = lastForResult()
        assertEquals(100, started.requestCode)
        val editor = started.intent.open(CustomSpecificationActivity::class.java)
        if (name == null) {
            editor.v<View>(R.id.title_bar_left).tap()
        } else {
            editor.v<EditText>(R.id.spec_name_text).setText(name)
            editor.v<View>(R.id.title_bar_right).tap()
        }
        // The result is delivered whether or not the spec was saved, which returns control to the
        // spec screen; the started intent is returned so the caller can check extras such as
        // state.
        editor.deliverTo(this, started.intent)
        return started.intent
    }

    @Test
    fun opensWithThePassedSpecsAndPricedRows() {
        val nest = specs("红-大", "蓝-大").apply { this[0].price = "10" }
        val gs = open(specs("红", "蓝"), "颜色", specs("大"), nest)
        // Each container ends with a 自定义 tag after the passed specs.
        assertEquals(listOf("红", "蓝", "自定义"), gs.tags(R.id.main_specification_container))
        assertEquals(listOf("大", "自定义"), gs.tags(R.id.deputy_specification_container))
        // Rows come from the nest list as passed, prices included.
        assertEquals(listOf("红-大", "蓝-大"), gs.rows().map { it.text(R.id.sku_name) })
        assertEquals("10", gs.rows()[0].text(R.id.sku_price))
        // The tip is hidden once specs exist.
        assertEquals(View.GONE, gs.v<View>(R.id.goods_specification_tip_text).visibility)
    }

    @Test
    fun specsAreAddedEditedAndDeletedThroughTheEditor() {
        val gs = open()
        assertEquals(View.VISIBLE, gs.v<View>(R.id.goods_specification_tip_text).visibility)
        // With no specs, child 0 is the 自定义 tag, and it needs the main name first.
        gs.tag(R.id.main_specification_container, 0).tap()
        assertEquals("请输入主规格名字", toast())

        gs.v<EditText>(R.id.main_specification_text).setText("颜色")
        gs.tag(R.id.main_specification_container, 0).tap()
        // Adding from the main container sends state true, and adding from the deputy container
        // sends false.
        assertTrue(gs.edit("红").getBooleanExtra("state", false))
        gs.tag(R.id.deputy_specification_container, 0).tap()
        assertFalse(gs.edit("大").getBooleanExtra("state", true))
        gs.v<EditText>(R.id.deputy_specification_text).setText("尺码")
        // Each row joins a main spec and a deputy spec with a dash.
        assertEquals(listOf("红-大"), gs.rows().map { it.text(R.id.sku_name) })

        // a main spec is edited without a "state" extra and still comes back as a main spec
        gs.tag(R.id.main_specification_container, 0).v<View>(R.id.content_text).tap()
        assertFalse(gs.edit("黑").hasExtra("state"))
        assertEquals(listOf("黑", "自定义"), gs.tags(R.id.main_specification_container))
        // leaving the editor without saving keeps the spec
        gs.tag(R.id.deputy_specification_container, 0).v<View>(R.id.content_text).tap()
        gs.edit(null)
        assertEquals(listOf("大", "自定义"), gs.tags(R.id.deputy_specification_container))
        // Renaming 红 to 黑 renames its row as well.
        assertEquals(listOf("黑-大"), gs.rows().map { it.text(R.id.sku_name) })

        gs.tag(R.id.deputy_specification_container, 0).v<View>(R.id.close_btn).tap()
        // Removing the only deputy spec leaves rows named by the main spec alone.
        assertEquals(listOf("黑"), gs.rows().map { it.text(R.id.sku_name) })
        gs.tag(R.id.deputy_specification_container, 0).tap()
        gs.edit("小")
        // Clearing the main name also clears the deputy name.
        gs.v<EditText>(R.id.main_specification_text).setText("")
        assertEquals("", gs.text(R.id.deputy_specification_text))
        gs.v<EditText>(R.id.main_specification_text).setText("颜色")
        // Removing the last main spec also clears the deputy spec 小 and every row.
        gs.tag(R.id.main_specification_container, 0).v<View>(R.id.close_btn).tap()
        assertEquals(listOf("自定义"), gs.tags(R.id.main_specification_container))
        assertEquals(listOf("自定义"), gs.tags(R.id.deputy_specification_container))
        assertTrue(gs.rows().isEmpty())
    }

    @Test
    fun rowPricesKeepTwoDecimalsAndTheBatchPriceSetsEveryRow() {
        val gs = open(specs("红", "蓝"), "颜色")
        assertEquals(listOf("红", "蓝"), gs.rows().map { it.text(R.id.sku_name) })
        // Input is cut to two decimals, so 12.345 shows as 12.34.
        gs.rows()[0].v<EditText>(R.id.sku_price).setText("12.345")
        assertEquals("12.34", gs.rows()[0].text(R.id.sku_price))
        gs.rows()[1].v<EditText>(R.id.vip_price).setText("8")

        gs.v<View>(R.id.batch_set_price_text).tap()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_input)!!.setText("20")
        // The batch price replaces every row's price and leaves the VIP price of 8 alone.
        dialog.findViewById<View>(R.id.dialog_ok)!!.tap()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("20", "20"), gs.rows().map { it.text(R.id.sku_price) })
        assertEquals("8", gs.rows()[1].text(R.id.vip_price))
    }

    @Test
    fun confirmChecksNameSpecAndPriceThenReturnsTheSpecsAndLeavingAsks() {
        val empty = open()
        // The checks run in order: the main name, then at least one main spec, then a row price.
        empty.v<View>(R.id.title_bar_right).tap()
        assertEquals("请输入主规格名字", toast())
        empty.v<EditText>(R.id.main_specification_text).setText("颜色")
        empty.v<View>(R.id.title_bar_right).tap()
        assertEquals("请至少添加一个主规格", toast())

        val gs = open(specs("红"), "颜色")
        gs.v<View>(R.id.title_bar_right).tap()
        assertEquals("请输入价格", toast())
        gs.rows()[0].v<EditText>(R.id.sku_price).setText("9.9")
        gs.v<View>(R.id.title_bar_right).tap()
        assertTrue(gs.isFinishing)
        val result = shadowOf(gs).resultIntent
        // The result code is 10000, and a deputy list that was never passed comes back empty.
        assertEquals(10000, shadowOf(gs).resultCode)
        assertEquals(listOf("红"), (result.getSerializableExtra("main_list") as List<*>).map { (it as EditSpecInfo).specName })
        assertEquals(0, (result.getSerializableExtra("deputy_list") as List<*>).size)
        assertEquals("9.9", ((result.getSerializableExtra("nest_list") as List<*>)[0] as EditSpecInfo).price)
        assertEquals("颜色", result.getStringExtra("main_text"))

        // Back does not leave at once: it shows the upload_back_tip prompt, and only its right
        // button finishes the screen.
        empty.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertFalse(empty.isFinishing)
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(empty.getString(R.string.upload_back_tip), ask.findViewById<android.widget.TextView>(R.id.dialog_two_button_content)!!.text.toString())
        ask.findViewById<View>(R.id.dialog_two_button_right)!!.tap()
        assertTrue(empty.isFinishing)
    }
}

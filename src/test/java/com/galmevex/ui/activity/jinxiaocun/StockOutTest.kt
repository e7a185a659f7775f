/*
 * Robolectric tests of the stock-out form LibraryActivity run against a fresh stub shop server in
 * each test. The first test goes through the real customer picker (request 110) and goods picker
 * (request 111). The other tests feed those results straight in with result, building customers
 * with customer and goods lines with line. Together they cover how the customer's type picks one
 * of a line's three prices, the pay-type and discount rules, the order of the submit checks and
 * the stock refusal, and a successful order that updates stock and leads to the detail and print
 * screens.
 */
package com.galmevex.ui.activity.jinxiaocun

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galmevex.*
import com.galmevex.R
import com.galmevex.ui.activity.jinxiaocun.bean.ChoiceGoodsBean
import com.galmevex.ui.activity.jinxiaocun.bean.CustomerListBean
import com.galmevex.ui.activity.jinxiaocun.bluetootch.PrintPreviewActivity
import com.galmevex.ui.activity.jinxiaocun.bluetootch.PrinterSettingActivity
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StockOutTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = startShopServer() }
    @After fun tearDown() = server.stop()

    /**
     * Builds a fresh form with no customer, goods or pay type.
     */
    private fun form() = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()

    /**
     * The type field selects which of a line's three prices applies.
     */
    private fun customer(id: Int, name: String, type: Int) =
        Gson().fromJson("""{"id":$id,"name":"$name","mobile":"1","type":$type}""", CustomerListBean.DataBean::class.java)

    /** A goods line as the goods picker returns it for a customer of that type. */
    private fun line(id: Int, num: Int, p1: String, p2: String, p3: String, type: Int = 0) = ChoiceGoodsBean().apply {
        goods_id = id; goods_num = num; goods_name = "g$id"; spec = ""; price_1 = p1; price_2 = p2; price_3 = p3; this.type = type
    }

    /** Feeds the form a result as the customer (110) or goods (111) picker would. */
    private fun LibraryActivity.result(request: Int, data: java.io.Serializable) {
        // A placeholder activity is started with the request code only so that receiveResult has a
        // pending request to answer; idling afterwards lets the form's result handling reach the
        // views.
        startActivityForResult(Intent(this, Activity::class.java), request)
        val started = lastForResult()
        org.robolectric.Shadows.shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("data", data))
        idle()
    }

    /**
     * Reads one inventory_goods row by id and throws if no row has that id.
     */
    private fun stock(id: Int) = server.table("inventory_goods").first { it.asJsonObject["id"].asInt == id }.asJsonObject

    @Test
    fun customerAndGoodsArePickedOnTheirScreensAndMergedByGoods() {
        val la = form()
        assertEquals("出库", la.v<Toolbar>(R.id.toolbar).title)
        // No adapter is set until goods are added.
        assertNull(la.v<ListView>(R.id.my_listview).adapter)

        la.v<View>(R.id.rl_niming).tap()
        val toCustomers = la.lastForResult()
        assertEquals(110, toCustomers.requestCode)
        assertEquals("sel", toCustomers.intent.getStringExtra("type"))
        val customers = toCustomers.intent.open(CustomManangerActivity::class.java)
        val list = customers.v<RecyclerView>(R.id.custom_list)
        waitUntil { list.adapter!!.itemCount == 3 }
        list.row(1).v<View>(R.id.relative).tap()
        customers.deliverTo(la, toCustomers.intent)
        assertEquals("李四汽修", la.text(R.id.tv_goods_name))

        for (pick in 1..2) {
            la.v<View>(R.id.purchase_put_add).tap()
            val toGoods = la.lastForResult()
            assertEquals(111, toGoods.requestCode)
            assertEquals(1, toGoods.intent.getIntExtra("type", -1))
            val picker = toGoods.intent.open(ChoiceGoodsActivity::class.java)
            val goods = picker.v<ListView>(R.id.choice_goods_list)
            waitUntil { goods.adapter.count == 3 }
            // The picker already prices its rows for the chosen customer, with type 1 carried in
            // the intent.
            assertEquals("￥200.00", goods.row(0).text(R.id.item_purchase_price_name))
            goods.row(0).v<View>(R.id.ck_select).tap()
            if (pick == 1) {
                goods.row(0).v<View>(R.id.btn_plus).tap()
                goods.row(1).v<View>(R.id.ck_select).tap()
                // On the first pick, row 0 at 2 × 200.00 = 400.00 plus row 1 at 135.50 gives
                // 535.50.
                assertEquals("合计：￥535.50", picker.text(R.id.choice_total_price))
            }
            picker.v<View>(R.id.title_bar_right).tap()
            picker.deliverTo(la, toGoods.intent)
        }
        // 机油 picked twice (2 + 1) stays one line; 刹车片 is the second
        assertEquals(2, la.v<ListView>(R.id.my_listview).adapter.count)
        // Quantities 2 + 1 + 1 = 4, and 400.00 + 135.50 + 200.00 = 735.50.
        assertEquals("4", la.text(R.id.tv_library_num))
        assertEquals("735.50", la.text(R.id.tv_library_price))
    }

    @Test
    fun chosenCustomerTierRepricesTheLinesAlreadyAdded() {
        val la = form()
        la.result(110, customer(1, "张三", 0))
        la.result(111, arrayListOf(line(1, 2, "220.00", "200.00", "180.00")))
        // A type 0 customer uses price_1: 2 × 220.00 = 440.00.
        assertEquals("440.00", la.text(R.id.tv_library_price))
        la.result(110, customer(3, "王五车行", 2))
        assertEquals("王五车行", la.text(R.id.tv_goods_name))
        // Switching to a type 2 customer reprices the line already added with price_3: 2 × 180.00
        // = 360.00, in both the total and the line.
        assertEquals("360.00", la.text(R.id.tv_library_price))
        assertEquals("360.00", la.text(R.id.item_price))
    }

    @Test
    fun onePayTypeIsCheckedAndTheDiscountIsCappedAtTheTotalAndClearable() {
        val la = form()
        la.result(110, customer(1, "张三", 0))
        la.result(111, arrayListOf(line(3, 1, "45.00", "40.00", "35.00"), line(2, 1, "5.00", "4.00", "3.00")))
        val boxes = listOf(R.id.iv_zhifubao, R.id.iv_weixin, R.id.iv_xianjin, R.id.iv_qiankuan).map { la.v<android.widget.CheckBox>(it) }
        boxes[1].tap()
        boxes[3].tap()
        // The pay types are exclusive: checking 欠款 after 微信 unchecks 微信, so only the last one
        // tapped stays checked.
        assertEquals(listOf(false, false, false, true), boxes.map { it.isChecked })

        val discount = la.v<EditText>(R.id.et_moling_text)
        // The total is 45.00 + 5.00 = 50.00 at type 0. Input beyond two decimals is cut to 20.45,
        // the total becomes 50.00 − 20.45 = 29.55, and the goods amount stays at 50.00.
        discount.setText("20.456")
        assertEquals("20.45", discount.text.toString())
        assertEquals("29.55", la.text(R.id.tv_library_price))
        assertEquals("50.00", la.text(R.id.item_price))
        // A discount above the 50.00 total is replaced by the total, so nothing is left to pay.
        discount.setText("80")
        assertEquals("50.0", discount.text.toString())
        assertEquals("0.00", la.text(R.id.tv_library_price))
        // A lone dot becomes 0., and clearing the field restores the full total.
        discount.setText(".")
        assertEquals("0.", discount.text.toString())
        discount.setText("")
        assertEquals("50.00", la.text(R.id.tv_library_price))
    }

    @Test
    fun submitChecksCustomerThenGoodsThenPayTypeAndRefusesMoreThanTheStock() {
        val la = form()
        val sell = la.v<View>(R.id.tv_library_sell)
        // Adding goods also requires a customer first.
        la.v<View>(R.id.purchase_put_add).tap()
        assertEquals("请选择客户", toast())
        sell.tap()
        assertEquals("请选择客户", toast())
        la.result(110, customer(1, "张三", 0))
        sell.tap()
        assertEquals("请选择出库商品", toast())
        // The line asks for four of goods 3 against a stored stock of 3.
        la.result(111, arrayListOf(line(3, 4, "45.00", "40.00", "35.00")))
        sell.tap()
        assertEquals("请选择支付方式", toast())
        la.v<View>(R.id.iv_xianjin).tap()
        sell.tap()
        // The refusal names the goods; the stock stays unchanged and no order row is written.
        waitUntil { toast() == "雨刮片 库存不足" }
        assertFalse(la.isFinishing)
        assertEquals(3, stock(3)["stock"].asInt)
        assertEquals(0, server.table("inventory_orders").size())
    }

    @Test
    fun submittedOrderIsStoredReadBackAndOpensThePrintScreens() {
        val la = form()
        la.result(110, customer(3, "王五车行", 2))
        // Type 2 prices by price_3: 2 × 180.00 + 1 × 120.00 = 480.00, and the 30 discount leaves
        // the 450.00 shown on the detail.
        la.result(111, arrayListOf(line(1, 2, "220.00", "200.00", "180.00", 2), line(2, 1, "150.00", "135.50", "120.00", 2)))
        la.v<View>(R.id.iv_weixin).tap()
        la.v<EditText>(R.id.et_moling_text).setText("30")
        la.v<EditText>(R.id.et_remarks_name).setText("加急")
        la.v<View>(R.id.tv_library_sell).tap()
        waitUntil { la.isFinishing }
        assertEquals("出库成功", toast())
        // Each stock falls by the quantity sold, and goods 2 also records the sale in sale_num.
        assertEquals(18, stock(1)["stock"].asInt)
        assertEquals(7, stock(2)["stock"].asInt)
        assertEquals(3, stock(2)["sale_num"].asInt)

        // The form finishes and opens the detail for the new order, id 1.
        val detail = la.lastStarted()
        assertEquals(1, detail.getIntExtra("id", 0))
        val lsa = detail.open(LibrarySuccessActivity::class.java)
        waitUntil { lsa.text(R.id.tv_goods_name) == "王五车行" }
        val order = server.table("inventory_orders")[0].asJsonObject
        assertEquals(2, lsa.v<ListView>(R.id.my_listview).adapter.count)
        assertEquals("¥ 450.00", lsa.text(R.id.tv_price))
        assertEquals("¥ 30.00", lsa.text(R.id.tv_moling))
        assertEquals(order["order_sn"].asString, lsa.text(R.id.tv_no))
        assertEquals("微信", lsa.text(R.id.tv_order_pay_type))
        assertEquals("加急", lsa.text(R.id.tv_note))
        // add_time is stored in seconds, so it is multiplied by 1000 before formatting.
        assertEquals(com.galmevex.util.TimeUtil.transformLongTimeFormat(order["add_time"].asLong * 1000, "yyyy-MM-dd HH:mm:ss"), lsa.text(R.id.tv_time))

        lsa.v<View>(R.id.title_bar_right).tap()
        val preview = lsa.lastStarted().open(PrintPreviewActivity::class.java)
        // The printed line uses the customer's tier price, 180.00 × 2.
        assertTrue(preview.text(R.id.print_content).contains("全合成机油 4L  ￥180.00 × 2  ￥360.00"))
        lsa.v<View>(R.id.select_goods).tap()
        val printer = lsa.lastStarted().open(PrinterSettingActivity::class.java)
        assertTrue(printer.text(R.id.print_content).startsWith("单号：" + order["order_sn"].asString))
    }
}

/*
 * Robolectric tests of the store manager screen, and of the goods picker it shares with stock-out,
 * each run against a fresh stub shop server. manager opens ShopManagerActivity through its start
 * helper from a plain host. The screen's entries then switch it between stock, products and bills,
 * or open the stock-out, customer and spec screens. Before opening the screen, tests rewrite the
 * server's goods and inventory_orders tables to set up product statuses, another shop's goods and
 * bill states. After each tap they check both the rows and the server tables.
 */
package com.galmevex.ui.activity.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.galmevex.*
import com.galmevex.R
import com.galmevex.bean.EditSpecInfo
import com.galmevex.ui.activity.jinxiaocun.ChoiceGoodsActivity
import com.galmevex.ui.activity.jinxiaocun.CustomManangerActivity
import com.galmevex.ui.activity.jinxiaocun.LibraryActivity
import com.galmevex.ui.activity.jinxiaocun.LibrarySuccessActivity
import com.galmevex.ui.activity.mine.newgoods.CustomSpecificationActivity
import com.galmevex.ui.activity.mine.newgoods.GoodsSpecificationActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ShopManagerTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = startShopServer() }
    @After fun tearDown() = server.stop()

    /**
     * Starts the screen for shop 1 with the balance text 88.50, then opens the intent the host
     * started, so the screen reads exactly the extras the start helper put in.
     */
    private fun manager(): ShopManagerActivity {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ShopManagerActivity.start(host, 1, "88.50")
        return host.lastStarted().open(ShopManagerActivity::class.java)
    }

    @Test
    fun pickerRowsCapPlusAtStockStopMinusAtOneAndTakeAnyCountFromTheDialog() {
        // type 1 is the same extra the stock-out form sends.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChoiceGoodsActivity::class.java).putExtra("type", 1)
        val picker = Robolectric.buildActivity(ChoiceGoodsActivity::class.java, intent).setup().get()
        val list = picker.v<ListView>(R.id.choice_goods_list)
        waitUntil { list.adapter.count == 3 }
        val row = list.row(2)
        assertEquals("雨刮片", row.text(R.id.item_name))
        assertEquals("3", row.text(R.id.item_stock_name))
        assertEquals("1", row.text(R.id.total_amount_num))
        // Row 2 holds a stock of 3: four taps of plus stop at 3, and four taps of minus stop at 1.
        repeat(4) { row.v<View>(R.id.btn_plus).tap() }
        assertEquals("3", row.text(R.id.total_amount_num))
        repeat(4) { row.v<View>(R.id.btn_minus).tap() }
        assertEquals("1", row.text(R.id.total_amount_num))
        picker.v<View>(R.id.title_bar_right).tap()
        // Confirming with no row selected is refused.
        assertEquals("请选择商品", toast())

        row.v<ImageView>(R.id.ck_select).tap()
        // Selected at 1 unit, the row totals 40.00.
        assertEquals("合计：￥40.00", picker.text(R.id.choice_total_price))
        row.v<View>(R.id.total_amount_num).tap()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("修改数量", dialog.findViewById<android.widget.TextView>(R.id.dialog_title)!!.text.toString())
        // The dialog accepts 5 even though the stock is 3, and the total becomes 5 × 40.00 =
        // 200.00.
        dialog.findViewById<EditText>(R.id.dialog_input)!!.setText("5")
        dialog.findViewById<View>(R.id.dialog_ok)!!.tap()
        assertEquals("5", row.text(R.id.total_amount_num))
        assertEquals("合计：￥200.00", picker.text(R.id.choice_total_price))
        row.v<ImageView>(R.id.ck_select).tap()
        // Deselecting the row drops it from the total.
        assertEquals("合计：￥0.00", picker.text(R.id.choice_total_price))
    }

    @Test
    fun entriesOpenTheStoreScreensAndListStockAndProductsWhoseSpecsAreKept() {
        val goods = server.table("goods")
        // The goods table is replaced by four rows: three for shop 1 with statuses 1, 2 and 0, and
        // one row for shop 2.
        goods.asList().clear()
        for (g in listOf("""{"id":11,"shop_id":1,"goods_name":"轮胎","price":"399.00","status":1}""",
                "{\"id\":12,\"shop_id\":1,\"goods_name\":\"车蜡\",\"price\":\"59.00\",\"status\":2}",
                "{\"id\":13,\"shop_id\":1,\"goods_name\":\"审核中\",\"price\":\"1.00\",\"status\":0}",
                "{\"id\":14,\"shop_id\":2,\"goods_name\":\"别家\",\"price\":\"1.00\",\"status\":1}")) {
            goods.add(JsonParser.parseString(g))
        }
        val shop = manager()
        // The balance string passed to start is shown with its prefix.
        assertEquals("余额：￥88.50", shop.text(R.id.shop_balance))
        shop.v<View>(R.id.shop_entry_library).tap()
        assertEquals(LibraryActivity::class.java.name, shop.lastStarted().component!!.className)
        shop.v<View>(R.id.shop_entry_customer).tap()
        assertEquals(CustomManangerActivity::class.java.name, shop.lastStarted().component!!.className)

        shop.v<View>(R.id.shop_entry_stock).tap()
        val recycler = shop.v<RecyclerView>(R.id.shop_recycler)
        waitUntil { recycler.adapter!!.itemCount == 3 }
        val stock = recycler.row(1)
        assertEquals(listOf("刹车片", "8", "前轮", "90.00", "150.00", "2"), listOf(R.id.item_name, R.id.item_stock_name, R.id.item_stadard_name,
                R.id.item_purchase_price_name, R.id.item_sale_price_name, R.id.tv_xiaoliang).map { stock.text(it) })

        shop.v<View>(R.id.shop_entry_goods).tap()
        val products = shop.v<ListView>(R.id.shop_product_list)
        // Only three products are listed, so the shop 2 row is left out.
        waitUntil { products.adapter.count == 3 }
        assertEquals(View.GONE, recycler.visibility)
        // Status 1 offers 下架, status 2 offers 上架, and status 0 hides the button.
        assertEquals(listOf("下架", "上架"), (0..1).map { products.row(it).text(R.id.on_off_border_text) })
        assertEquals(View.GONE, products.row(2).v<View>(R.id.on_off_border_text).visibility)
        assertEquals("399.00", products.row(0).text(R.id.goods_price))

        products.row(0).v<View>(R.id.modify_text).tap()
        val toSpecs = shop.lastForResult()
        val gs = toSpecs.intent.open(GoodsSpecificationActivity::class.java)
        gs.v<EditText>(R.id.main_specification_text).setText("尺寸")
        // With no specs yet, child 0 is the add tag, and it opens the spec editor for a result.
        gs.v<android.view.ViewGroup>(R.id.main_specification_container).getChildAt(0).tap()
        val toEditor = gs.lastForResult().intent
        val editor = toEditor.open(CustomSpecificationActivity::class.java)
        editor.v<EditText>(R.id.spec_name_text).setText("17寸")
        editor.v<View>(R.id.title_bar_right).tap()
        editor.deliverTo(gs, toEditor)
        gs.v<android.view.ViewGroup>(R.id.sku_container).getChildAt(0).v<EditText>(R.id.sku_price).setText("420")
        gs.v<View>(R.id.title_bar_right).tap()
        gs.deliverTo(shop, toSpecs.intent)
        // The returned spec and price appear in the summary after the product name.
        assertEquals("轮胎 规格：17寸 ￥420", shop.text(R.id.shop_spec_text))

        products.row(0).v<View>(R.id.modify_text).tap()
        val again = shop.lastForResult().intent
        // Editing the same product again passes back the kept main name and the priced row.
        assertEquals("尺寸", again.getStringExtra("main_text"))
        assertEquals("420", (again.getSerializableExtra("nest_list") as List<*>).map { (it as EditSpecInfo).price }.single())
    }

    @Test
    fun billsAreNewestFirstShowArrearStateAndOpenTheOrder() {
        val orders = server.table("inventory_orders")
        // Three orders for shop 1 share one add_time: 1 is an unpaid arrear, 2 is paid cash, and 3
        // is a paid arrear. The amount 1$id.00 gives 11.00, 12.00 and 13.00.
        for ((id, pay, paid) in listOf(Triple(1, "arrear", 0), Triple(2, "cash", 1), Triple(3, "arrear", 1))) {
            orders.add(JsonParser.parseString("""{"id":$id,"shop_id":1,"order_sn":"S$id","customer_name":"客户$id","pay_type":"$pay",
                "is_pay":$paid,"amount":"1$id.00","goods_amount":"1$id.00","add_time":1700000000,"goods_list":[]}"""))
        }
        val shop = manager()
        shop.v<View>(R.id.shop_entry_bill).tap()
        val bills = shop.v<RecyclerView>(R.id.shop_recycler)
        waitUntil { bills.adapter!!.itemCount == 3 }
        // Order 3 comes first and order 1 last.
        assertEquals(listOf("客户3", "客户2", "客户1"), (0..2).map { bills.row(it).text(R.id.item_name) })
        assertEquals("￥13.00", bills.row(0).text(R.id.item_price))
        assertEquals("已还", bills.row(0).text(R.id.item_pay_type))
        // A cash bill hides the repayment label.
        assertEquals(View.GONE, bills.row(1).v<View>(R.id.item_pay_type).visibility)
        assertEquals("未还", bills.row(2).text(R.id.item_pay_type))
        assertEquals(View.VISIBLE, bills.row(2).v<View>(R.id.item_pay_type).visibility)

        // Row 2 is order 1, so the detail opens with id 1.
        bills.row(2).tap()
        val detail = shop.lastStarted()
        assertEquals(LibrarySuccessActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("id", 0))
    }

    /**
     * Returns null when no goods row has the id.
     */
    private fun goods(id: Int) = server.table("goods").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    @Test
    fun productsGoOffAndOnSaleAndAreDeletedOnTheServerAndARefusedIdKeepsTheRow() {
        val shop = manager()
        shop.v<View>(R.id.shop_entry_goods).tap()
        val products = shop.v<ListView>(R.id.shop_product_list)
        // The default goods table gives four products, and the first row's server id is found by
        // its name.
        waitUntil { products.adapter.count == 4 }
        val name = products.row(0).text(R.id.product_name)
        val id = server.table("goods").map { it.asJsonObject }.first { it["goods_name"].asString == name }["id"].asInt
        assertEquals("下架", products.row(0).text(R.id.on_off_border_text))
        products.row(0).v<View>(R.id.on_off_border_text).tap()
        waitUntil { products.row(0).text(R.id.on_off_border_text) == "上架" }
        // Taking the product off sets status 2 on the server, and putting it back sets status 1.
        assertEquals(2, goods(id)!!["status"].asInt)
        products.row(0).v<View>(R.id.on_off_border_text).tap()
        waitUntil { products.row(0).text(R.id.on_off_border_text) == "下架" }
        assertEquals(1, goods(id)!!["status"].asInt)

        products.row(0).v<View>(R.id.delete_text).tap()
        waitUntil { products.adapter.count == 3 }
        // Deleting removes both the server row and the list row.
        assertEquals(null, goods(id))
        assertFalse((0..2).any { products.row(it).text(R.id.product_name) == name })

        val refused = products.row(0).text(R.id.product_name)
        // The next product is removed on the server only, so its toggle must fail.
        server.table("goods").remove(server.table("goods").first { it.asJsonObject["goods_name"].asString == refused })
        products.row(0).v<View>(R.id.on_off_border_text).tap()
        waitUntil { toast() == "商品不存在" }
        assertEquals(3, products.adapter.count)
        // The refused product stays in the list, and the row count does not change.
        assertEquals(refused, products.row(0).text(R.id.product_name))
    }

    @Test
    fun tappingUnpaidOnAnArrearBillMarksItRepaid() {
        server.table("inventory_orders").add(JsonParser.parseString("""{"id":1,"shop_id":1,"order_sn":"S1","customer_name":"客户1",
            "pay_type":"arrear","is_pay":0,"amount":"10.00","goods_amount":"10.00","add_time":1700000000,"goods_list":[]}"""))
        val shop = manager()
        shop.v<View>(R.id.shop_entry_bill).tap()
        val bills = shop.v<RecyclerView>(R.id.shop_recycler)
        waitUntil { bills.adapter!!.itemCount == 1 }
        assertEquals("未还", bills.row(0).text(R.id.item_pay_type))
        // Tapping 未还 on an unpaid arrear bill sets is_pay to 1 on the server and relabels the row.
        bills.row(0).v<View>(R.id.item_pay_type).tap()
        waitUntil { bills.row(0).text(R.id.item_pay_type) == "已还" }
        assertEquals(1, server.table("inventory_orders")[0].asJsonObject["is_pay"].asInt)
    }
}

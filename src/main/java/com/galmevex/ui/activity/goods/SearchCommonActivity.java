/*
 * Each edit in the search box sends two requests side by side: one for shops and one for the first
 * page of goods. A reply fills its list only if the box still holds the text it was sent for.
 * Submitting, by the 搜索 button or the keyboard's search action, hands the text to
 * GoodsListActivity. Tapping a goods row opens the group buy or the plain goods detail. initUI
 * finds the views that the listeners, submit and search all read from the three fields.
 */
package com.galmevex.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.base.Page;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.bean.shop.ShopInfo;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.adapter.GoodsSearchAdapter;
import com.galmevex.ui.adapter.ShopSearchAdapter;

import java.util.List;

/**
 * The search box: while typing it shows the shops and the goods whose names hold the text; 搜索 (or the
 * keyboard's search key) opens the goods list searched for the text.
 */
public class SearchCommonActivity extends BaseActivity {

    private EditText mSearchEdit;
    private ListView mShopList;
    private ListView mGoodsList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchCommonActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_common;
    }

    @Override
    protected void initUI() {
        mSearchEdit = findViewById(R.id.search_edit);
        mShopList = findViewById(R.id.search_shops);
        mGoodsList = findViewById(R.id.search_goods);
        findViewById(R.id.search_back).setOnClickListener(v -> finish());
        findViewById(R.id.search_btn).setOnClickListener(v -> submit());
        // Returning true only for IME_ACTION_SEARCH consumes that action. Any other editor action
        // returns false, so the keyboard's default handling still runs.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submit();
            }
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires on every edit, deletions included, so clearing the box
                // sends a search for the empty keyword too.
                search(s.toString());
            }
        });
        mGoodsList.setOnItemClickListener((parent, view, position, id) -> {
            SimpleGoodsInfo goods = (SimpleGoodsInfo) parent.getItemAtPosition(position);
            // A union id above zero marks a group-buy row, which needs both ids. For example,
            // union 7 and goods 42 open UnionGoodsDetailActivity with (7, 42); a union id of 0
            // opens GoodsDetailActivity with 42 alone.
            if (goods.getUnion_id() > 0) {
                UnionGoodsDetailActivity.start(this, goods.getUnion_id(), goods.getId());
            } else {
                GoodsDetailActivity.start(this, goods.getId());
            }
        });
    }

    private void submit() {
        String keyword = mSearchEdit.getText().toString();
        // The text is passed on as it stands, empty or with spaces, and serves as both the list's
        // title and its keyword.
        startActivity(new Intent(this, GoodsListActivity.class).putExtra("title", keyword).putExtra("keyword", keyword));
    }

    private void search(String keyword) {
        ApiClient.getGoodsApi().searchShop(keyword, new ApiCallback<List<ShopInfo>>() {
            @Override
            public void onApiSuccess(List<ShopInfo> data) {
                // This drops late replies. Typing "ab" sends "a" and then "ab". If the "a" reply
                // arrives after the second letter, "a" no longer equals "ab" and the shop list is
                // left alone.
                if (keyword.equals(mSearchEdit.getText().toString())) {
                    mShopList.setAdapter(new ShopSearchAdapter(SearchCommonActivity.this, data));
                }
            }
        });
        // Only page 1 is asked for, so the goods list shows just that page's data, with
        // search_type fixed at 1.
        ApiClient.getGoodsApi().getGoodsList(ApiClient.toMap(new String[][]{{"page", "1"}, {"search_type", "1"},
                {"keyword", keyword}}), new ApiCallback<Page<SimpleGoodsInfo>>() {
            @Override
            public void onApiSuccess(Page<SimpleGoodsInfo> data) {
                if (keyword.equals(mSearchEdit.getText().toString())) {
                    mGoodsList.setAdapter(new GoodsSearchAdapter(SearchCommonActivity.this, data.getData()));
                }
            }
        });
    }
}

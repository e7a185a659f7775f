/*
 * Shows a popup for picking a spec and a quantity of either a plain or a group-buy goods item;
 * both public constructors feed one private constructor. Each spec becomes a radio button whose id
 * is its list index plus 1, and getSpec maps the checked id back into mSpecs. A spec change resets
 * the quantity to mMin; minus stops at mMin, and plus stops at the checked spec's stock.
 * showChoice redraws the price and quantity after every change. getChoice packs the current pick
 * into a one-item SpecPriceModel list, which goes to the listener after the popup closes.
 */
package com.galmevex.customctrls.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.bean.goods.GoodsInfo;
import com.galmevex.bean.goods.SpecPriceModel;
import com.galmevex.bean.goods.UnionGoods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The spec sheet of a goods item: pick a spec and a quantity, then confirm. Type 1 shows only the cart button,
 * type 0 only the buy button, and before any type is set both show. The cart button answers through
 * onClickAddCart, the buy button through onClickAddOrder. For a group buy the two buttons are full payment and
 * deposit, the price is the group price and the quantity starts at the minimum order.
 */
public class OptionPopupWindows extends PopupWindow {

    public interface OnOptionPopListener {
        void onClickAddCart(List<SpecPriceModel> list);

        void onClickAddOrder(List<SpecPriceModel> list);
    }

    private OnOptionPopListener mListener;
    private final int mGoodsId;
    private final List<GoodsInfo.Spec> mSpecs;
    private final String mPrice;
    private final int mMin;
    private int mNum;
    private final TextView mPriceText;
    private final TextView mNumText;
    private final TextView mCartBtn;
    private final TextView mBuyBtn;
    private final RadioGroup mSpecGroup;

    public OptionPopupWindows(Activity activity, GoodsInfo info) {
        // A null price makes the price follow the checked spec, and the quantity starts at 1.
        this(activity, info.getId(), info.getGoods_name(), info.getSpecs(), null, 1, "加入购物车", "立即购买");
    }

    public OptionPopupWindows(Activity activity, UnionGoods info) {
        // Math.max keeps the floor at 1 or more, so a min_sellnum of 0 still starts the quantity
        // at 1.
        this(activity, info.getGoods_id(), info.getGoods_name(), info.getCommon_goods_info().getSpecs(),
                info.getPrice(), Math.max(info.getMin_sellnum(), 1), "全款购买", "支付定金");
    }

    private OptionPopupWindows(Activity activity, int goodsId, String name, List<GoodsInfo.Spec> specs, String price,
                               int min, String cartText, String buyText) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_option_spec, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mGoodsId = goodsId;
        // A null list becomes empty, so the loop and the isEmpty check below are skipped and
        // getSpec returns null.
        mSpecs = specs == null ? Collections.<GoodsInfo.Spec>emptyList() : specs;
        mPrice = price;
        mMin = mNum = min;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.pop_goods_name)).setText(name);
        mPriceText = view.findViewById(R.id.pop_goods_price);
        mNumText = view.findViewById(R.id.pop_num);
        mSpecGroup = view.findViewById(R.id.pop_spec_group);
        for (int i = 0; i < mSpecs.size(); i++) {
            RadioButton button = new RadioButton(activity);
            // Ids start at 1 so that getCheckedRadioButtonId's -1, meaning none checked, can never
            // match one. For example, the third spec gets id 3, and getSpec reads mSpecs.get(2).
            button.setId(i + 1);
            button.setText(mSpecs.get(i).getSpec_name());
            mSpecGroup.addView(button);
        }
        // Registered before check(1), so the first automatic check also runs this reset and
        // redraw.
        mSpecGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mNum = mMin;
            showChoice();
        });
        if (!mSpecs.isEmpty()) {
            mSpecGroup.check(1);
        }
        view.findViewById(R.id.pop_minus).setOnClickListener(v -> {
            if (mNum > mMin) mNum--;
            showChoice();
        });
        view.findViewById(R.id.pop_plus).setOnClickListener(v -> {
            GoodsInfo.Spec spec = getSpec();
            // With no spec checked there is no stock to compare, so plus always adds one.
            if (spec == null || mNum < spec.getStock()) mNum++;
            showChoice();
        });
        mCartBtn = view.findViewById(R.id.pop_cart);
        mBuyBtn = view.findViewById(R.id.pop_buy);
        mCartBtn.setText(cartText);
        mBuyBtn.setText(buyText);
        mCartBtn.setOnClickListener(v -> {
            // The popup closes first; getChoice still works afterwards because it reads the radio
            // group, which remains in the content view.
            dismiss();
            if (mListener != null) mListener.onClickAddCart(getChoice());
        });
        mBuyBtn.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickAddOrder(getChoice());
        });
        showChoice();
    }

    public void setOnOptionPopListener(OnOptionPopListener listener) {
        mListener = listener;
    }

    public void setType(int type) {
        // 0 hides the cart button, 1 hides the buy button, and any other value, such as 2, shows
        // both.
        mCartBtn.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        mBuyBtn.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    private GoodsInfo.Spec getSpec() {
        int checked = mSpecGroup.getCheckedRadioButtonId();
        return checked > 0 ? mSpecs.get(checked - 1) : null;
    }

    private void showChoice() {
        GoodsInfo.Spec spec = getSpec();
        // A fixed group price wins when set; otherwise the checked spec's price is shown.
        mPriceText.setText("￥" + (mPrice != null || spec == null ? mPrice : spec.getPrice()));
        mNumText.setText(String.valueOf(mNum));
    }

    private List<SpecPriceModel> getChoice() {
        GoodsInfo.Spec spec = getSpec();
        List<SpecPriceModel> list = new ArrayList<>();
        // With no spec checked, the spec id is 0 and the name is "".
        list.add(new SpecPriceModel(mGoodsId, spec == null ? 0 : spec.getId(), spec == null ? "" : spec.getSpec_name(),
                mPrice != null || spec == null ? mPrice : spec.getPrice(), mNum));
        return list;
    }
}

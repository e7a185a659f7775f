/*
 * Lists a shop's own goods with image, name and price, plus buttons to list or delist, edit and
 * delete. Button taps are passed to a CallbackInterface supplied through setCallbackInterface.
 * Until one is set, taps do nothing. The list/delist button's label or visibility depends on the
 * goods status.
 */
package com.galmevex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.enumerate.ShopGoodsStatus;
import com.galmevex.ui.adapter.RecyclerViewAbout.CommonListviewAdapter;
import com.galmevex.ui.adapter.RecyclerViewAbout.ViewHolder;
import com.galmevex.util.BaseUtils;

import java.util.List;

public class StoreProductManagerAdapter extends CommonListviewAdapter<SimpleGoodsInfo> {
    /**
     * Optional receiver for button taps. It is null until setCallbackInterface is called, so every
     * handler checks it first.
     */
    private CallbackInterface mCallbackInterface;

    public StoreProductManagerAdapter(Context context, List<SimpleGoodsInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Binds one goods row. The position passed to the callbacks is the index given to this call,
     * so the host can update or remove that entry.
     */
    @Override
    public void convert(ViewHolder holder, final SimpleGoodsInfo simpleGoodsInfo, final int position) {
        ImageView imageView = holder.getView(R.id.product_img);
        BaseUtils.glideGoodsImg(simpleGoodsInfo.getGoods_img(), imageView);

        // 设置商品的名
        holder.setText(R.id.product_name, simpleGoodsInfo.getGoods_name());

        // 设置商品的价格
        holder.setText(R.id.goods_price, simpleGoodsInfo.getPrice());

        // 上下架处理
        holder.setOnClickListener(R.id.on_off_border_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbackInterface != null) {
                    mCallbackInterface.onClickPutAway(simpleGoodsInfo, position);
                }
            }
        });

        // 修改
        holder.setOnClickListener(R.id.modify_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbackInterface != null) {
                    mCallbackInterface.onClickEdit(simpleGoodsInfo);
                }
            }
        });

        // 删除
        holder.setOnClickListener(R.id.delete_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbackInterface != null) {
                    mCallbackInterface.onClickDelete(simpleGoodsInfo, position);
                }
            }
        });

        // 上架或下架
        TextView borderText = holder.getView(R.id.on_off_border_text);
        // The button is made visible first, because a reused row may have been hidden by a pending
        // or rejected status. A listed item shows "下架" and a delisted item shows "上架". Pending and
        // rejected items hide the button. Any other status keeps whatever text the view already
        // had.
        borderText.setVisibility(View.VISIBLE);
		if (simpleGoodsInfo.getStatus() == Integer.valueOf(ShopGoodsStatus.PUTAWAY.getValue())) {
            borderText.setText("下架");
        } else if (simpleGoodsInfo.getStatus() == Integer.valueOf(ShopGoodsStatus.SOLDOUT.getValue())) {
            borderText.setText("上架");
        } else if (simpleGoodsInfo.getStatus() == Integer.valueOf(ShopGoodsStatus.PASSING.getValue())) {
            borderText.setVisibility(View.GONE);
        } else if (simpleGoodsInfo.getStatus() == Integer.valueOf(ShopGoodsStatus.NOPASS.getValue())) {
            borderText.setVisibility(View.GONE);
        }

        // An empty listener on the row root handles taps on the row itself, so nothing happens
        // outside the three buttons.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Replaces any earlier callback. Passing null turns all button taps back into no-ops.
     */
    public void setCallbackInterface(CallbackInterface callbackInterface) {
        mCallbackInterface = callbackInterface;
    }

    /**
     * 接口，用于回调产品的处理
     */
    public interface CallbackInterface {

        /**
         * 上下架回调
         *
         * @param simpleGoodsInfo 商品的对象
         * @param position        商品的下标
         */
        public void onClickPutAway(SimpleGoodsInfo simpleGoodsInfo, int position);


        /**
         * Delete callback. It gets the goods object and its index in the list.
         */
        public void onClickDelete(SimpleGoodsInfo simpleGoodsInfo, int position);
        /**
         * 修改回调
         *
         * @param simpleGoodsInfo 商品的对象
         */
        public void onClickEdit(SimpleGoodsInfo simpleGoodsInfo);

    }

}

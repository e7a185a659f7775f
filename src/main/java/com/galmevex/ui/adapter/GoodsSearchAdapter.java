/*
 * Shows goods search results as recycled list rows, using the inflater, item list and view lookup
 * inherited from CommonAdapter. Each item is cast to SimpleGoodsInfo and fills the name, monthly
 * sales, yen-prefixed price, a struck-through old price and a rounded image. Up to six promotion
 * badges are shown, one for each flag that equals 1.
 */
package com.galmevex.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.util.BaseUtils;

import java.util.List;

/**
 * @description: 商品搜索adapter
 */
public class GoodsSearchAdapter extends CommonAdapter {
	
	public GoodsSearchAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. A reused row still holds the previous item's state, so
		// every view below must be set again.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_home_goods, null);
		}
		
		SimpleGoodsInfo goodsInfo = (SimpleGoodsInfo) mList.get(position);
		
		TextView oldPriceText = findViewById(convertView, R.id.tv_old_price);
		// The strike-through is applied on every bind, so it holds whether the row is new or
		// reused.
		oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// An old price of "99" becomes "￥99" and is shown. A null or empty value hides the view,
		// so no stale price is left from a reused row.
		if(!TextUtils.isEmpty(goodsInfo.getOld_price())){
			oldPriceText.setVisibility(View.VISIBLE);
			oldPriceText.setText(String.format("￥%s", goodsInfo.getOld_price()));
		}else{
			oldPriceText.setVisibility(View.GONE);
		}
		
		String priceText = "￥" + goodsInfo.getPrice();
		((TextView) findViewById(convertView, R.id.tv_goods_name)).setText(goodsInfo.getGoods_name());
		((TextView) findViewById(convertView, R.id.tv_yue_xiao)).setText(String.format("月销%s笔", goodsInfo.getSell_count()));
		((TextView) findViewById(convertView, R.id.tv_price)).setText(priceText);
		ImageView imgGoods = findViewById(convertView, R.id.img_goods);
		BaseUtils.glideRound(goodsInfo.getGoods_img(), imgGoods);
		ImageView imgYs = findViewById(convertView, R.id.img_ys);
		ImageView imgMj = findViewById(convertView, R.id.img_mj);
		ImageView imgTj = findViewById(convertView, R.id.img_tj);
		ImageView imgDjq = findViewById(convertView, R.id.img_djq);
		ImageView imgYhq = findViewById(convertView, R.id.img_yhq);
		ImageView imgVip = findViewById(convertView, R.id.img_vip);
		
		// All badges are hidden first, because a reused row may still show badges from another
		// item. Each flag equal to 1 then turns one badge back on; any other value leaves it
		// hidden.
		imgYs.setVisibility(View.GONE);
		imgMj.setVisibility(View.GONE);
		imgTj.setVisibility(View.GONE);
		imgDjq.setVisibility(View.GONE);
		imgYhq.setVisibility(View.GONE);
		imgVip.setVisibility(View.GONE);
		if(goodsInfo.getIs_yushou() == 1){
			//预售
			imgYs.setVisibility(View.VISIBLE);
		}
		if(goodsInfo.getIs_full() == 1){
			//满减
			imgMj.setVisibility(View.VISIBLE);
		}
		if(goodsInfo.getIs_dis() == 1){
			//条件赠送
			imgTj.setVisibility(View.VISIBLE);
		}
		if(goodsInfo.getIs_cash_coupon() == 1){
			//定金券
			imgDjq.setVisibility(View.VISIBLE);
		}
		if(goodsInfo.getIs_member() == 1){
			//会员
			imgVip.setVisibility(View.VISIBLE);
		}
		if(goodsInfo.getIs_coupon() == 1){
			//优惠券
			imgYhq.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	
	
}

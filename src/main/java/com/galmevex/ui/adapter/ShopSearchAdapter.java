/*
 * Shows shop search results as list rows with the shop's first picture, its name, and an enter
 * button that opens the shop detail screen by id. Two helpers join brand names or category names
 * with "、".
 */
package com.galmevex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.bean.shop.ShopBrand;
import com.galmevex.bean.shop.ShopCategory;
import com.galmevex.bean.shop.ShopInfo;
import com.galmevex.ui.activity.shop.ShopDetailActivity;
import com.galmevex.util.BaseUtils;

import java.util.List;

/**
 * @description: 商铺（商家）搜索adapter
 */
public class ShopSearchAdapter extends CommonAdapter {

	public ShopSearchAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.store_search_list_item, null);
		}

		final ShopInfo shopInfo = (ShopInfo) mList.get(position);
		ImageView shopImg = findViewById(convertView, R.id.collection_store_img);
		TextView shopName = findViewById(convertView, R.id.collection_store_name);
		String pic = shopInfo.getPic();

		// A pic of "a.jpg,b.jpg" loads only "a.jpg". A null pic skips the image load.
		if (pic != null) {
			BaseUtils.glide(pic.split(",")[0], shopImg);
		}
		shopName.setText(shopInfo.getShop_name());

		// A new listener is set on each bind and replaces the old one. A reused row therefore
		// opens the shop it currently shows, captured in the final shopInfo.
		findViewById(convertView, R.id.enter_store_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShopDetailActivity.start(mContext, shopInfo.getId());
			}
		});
		return convertView;
	}

	/**
	 * Brands A, B and C give "A、B、C". The separator is skipped after the last entry, and an empty
	 * list gives "".
	 */
	private String getMinaBrandText(List<ShopBrand> rec_brand) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rec_brand.size(); i++) {
			text.append(rec_brand.get(i).getBrand_name());
			if (i != rec_brand.size() - 1) {
				text.append("、");
			}
		}
		return text.toString();
	}

	/**
	 * Built the same way as the brand text, from category names. One category gives just its name
	 * with no separator.
	 */
	private String getMainCategoryText(List<ShopCategory> rec_category) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rec_category.size(); i++) {
			text.append(rec_category.get(i).getCategory_name());
			if (i != rec_category.size() - 1) {
				text.append("、");
			}
		}
		return text.toString();
	}

}

/*
 * Shows a list of image URLs, loading each into an item_topic_img row. setSelectPosition stores an
 * index and refreshes the list.
 */
package com.galmevex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevex.R;
import com.galmevex.util.BaseUtils;

import java.util.List;

/**
 * @description: 增加自控并同步的选择 adapter
 */
public class TopicDetailHeaderAdapter extends CommonAdapter {

	/**
	 * Index last passed to setSelectPosition. It starts at 0.
	 */
	private int miSelectPosition;

	public TopicDetailHeaderAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * Stores the index and rebinds every row.
	 */
	@Override
	public void setSelectPosition(int i) {
		this.miSelectPosition = i;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_topic_img, null);
		}

		ImageView imageView = findViewById(convertView, com.xinjie.R.id.img);

		// Each list entry must be a String URL, or this cast throws ClassCastException.
		BaseUtils.glide((String) mList.get(position), imageView);

		return convertView;
	}
}

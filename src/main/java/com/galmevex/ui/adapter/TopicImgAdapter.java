/*
 * Grid adapter for a topic's media. It builds a display list with the video thumbnail first, when
 * the topic has both a thumbnail and a video URL, followed by the images. Tapping the video cell
 * opens the video player. Tapping an image opens the image browser on the raw image list, with the
 * index shifted past the video cell.
 */
package com.galmevex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galmevex.R;
import com.galmevex.bean.TopicListBean;
import com.galmevex.customctrls.SquareImageView;
import com.galmevex.ui.activity.VideoPlayer3Activity;
import com.galmevex.ui.activity.topic.MyUtils;
import com.galmevex.util.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片adapter，有视频时视频封面排在第一位
 */
public class TopicImgAdapter extends BaseAdapter {
    private Context context;
    private List<String> mList;
    /**
     * Display entries. With a video and three images it holds four cells, and the video cover is
     * cell 0.
     */
    private ArrayList<String> list = new ArrayList<>();
    private TopicListBean.DataBean mDataBean;

    public TopicImgAdapter(Context context, List<String> images, TopicListBean.DataBean dataBean) {
        this.context = context;
        this.mList = images;
        this.mDataBean = dataBean;

        // A thumbnail without a video URL, or the other way round, adds no video cell.
        if(!TextUtils.isEmpty(dataBean.getVideo_thumbnail()) && !TextUtils.isEmpty(dataBean.getVideo_url())){
            list.add(dataBean.getVideo_thumbnail());
        }

        // images must not be null, because addAll on null throws. MyTopicAdapter passes an empty
        // list instead.
        list.addAll(images);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row creates its holder and stores it in the tag. A reused row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_topic_img, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BaseUtils.glideGoodsImg(list.get(position), viewHolder.img);

        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This repeats the constructor's test so click positions line up with the display
                // list. With a video, cell 2 opens image index 1.
                if(!TextUtils.isEmpty(mDataBean.getVideo_thumbnail()) && !TextUtils.isEmpty(mDataBean.getVideo_url())){
                    if(position == 0){
                        // The context is cast to Activity, so this adapter must be built with an
                        // Activity context.
                        VideoPlayer3Activity.start((Activity) context, mDataBean.getVideo_thumbnail(), mDataBean.getVideo_url());
                    }else{
                        MyUtils.imageBrower(context, position - 1, mList);
                    }
                }else {
                    MyUtils.imageBrower(context, position, mList);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's square image, which ButterKnife binds in the constructor.
     */
    static class ViewHolder {
        @Bind(com.xinjie.R.id.img)
        SquareImageView img;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

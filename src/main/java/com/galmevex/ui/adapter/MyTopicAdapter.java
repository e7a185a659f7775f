/*
 * Binds topic posts to swipeable rows with author, time, title, content, category, view, reply and
 * praise counts, and status. It nests a TopicImgAdapter grid for media and sets the praise icon
 * state. Taps on the type label, the row root and the praise area are registered as child clicks
 * for the host to handle. The swipe menu's delete button asks the server to delete the post and
 * removes the row once that succeeds.
 */
package com.galmevex.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.bean.CommonBean;
import com.galmevex.bean.TopicListBean;
import com.galmevex.customctrls.NoScrollGridView;
import com.galmevex.global.BaseApp;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.SwipeMenuLayout;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.DateUtils;
import com.galmevex.util.PrefereUtils;
import com.galmevex.util.ToastUtil;

import java.util.ArrayList;

public class MyTopicAdapter extends BaseQuickAdapter<TopicListBean.DataBean, BaseViewHolder> {
    public MyTopicAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TopicListBean.DataBean item) {
        // The add time is turned into a string and parsed as a long. A non-numeric value throws
        // NumberFormatException. Counts and the status are converted to text by joining them with
        // "".
        helper.setText(R.id.tv_nickname, item.getUser_nickname())
                .setText(R.id.tv_updatetime, DateUtils.getDateByTimestamp(Long.parseLong(""+item.getAdd_time())))
                .setText(com.xinjie.R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_type, item.getCategory_name())
                .setText(R.id.tv_liulan, ""+item.getView_num())
                .setText(R.id.tv_huifu, ""+item.getReply_num())
                .setText(R.id.applaud_num, ""+item.getPraise_num())
                .setText(R.id.tv_type_text, ""+item.getStatus_text())

                .addOnClickListener(R.id.tv_type)
                .addOnClickListener(R.id.item_root_view)
                .addOnClickListener(R.id.applaud_layout);

        ImageView iv_header = helper.getView(R.id.iv_header);

        NoScrollGridView gridView= helper.getView(R.id.my_gridView);
        ImageView img_applaud = helper.getView(R.id.applaud_img);

        // The avatar is read from stored preferences, not from the item, so every row shows the
        // same avatar.
        BaseUtils.glideAvatar(PrefereUtils.getInstance().getAvatar(), iv_header);
        // A null or empty image list is replaced by an empty list. The grid can then still show a
        // video cover, and stale images from a recycled row are dropped.
        if(item.getImg_url() != null && item.getImg_url().size() > 0) {
            TopicImgAdapter adapter = new TopicImgAdapter(mContext, item.getImg_url(), item);
            gridView.setAdapter(adapter);
        }else{
            TopicImgAdapter adapter = new TopicImgAdapter(mContext, new ArrayList<String>(), item);
            gridView.setAdapter(adapter);
        }

        // A praise flag of 1 shows the highlighted icon, and any other value shows the plain one.
        if(item.getIs_praise() == 1){
            img_applaud.setImageResource(R.drawable.ico_dianzan_hl);
        }else{
            img_applaud.setImageResource(R.drawable.ico_dianzan);
        }

        final SwipeMenuLayout layout = helper.getView(R.id.swipe_menu_layout);
        // Swiping is only ever turned off here, never back on. Rows bound before closeSwipe keep
        // swiping until they are bound again.
        if (close){
            layout.setSwipeEnable(false);
        }
        View delete = helper.getView(R.id.delete_button);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the button is tapped, not when the row is bound, so it
                // matches the row's current place in the list.
                int position = helper.getAdapterPosition();
                delTopic(position);
                layout.quickClose();
            }
        });
    }


    /** 删除智询详情*/
    private void delTopic(final int position) {
        // The delete request sends the token and the post id and runs through RxUtils.io_main.
        // Only after success is the item removed at the given position and the whole list
        // refreshed, so a failed request leaves the row in place.
        RetrofitClient.getInstance().createApi()
                .delZxun(BaseApp.getToken(),mData.get(position).getId())
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<CommonBean>(mContext,"删除中") {
                    @Override
                    protected void onHandleSuccess(CommonBean bean) {
                        ToastUtil.show("删除成功");
                        mData.remove(position);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Set by closeSwipe and read in convert. Only rows bound after it becomes true lose swiping.
     */
    protected boolean close ;

    //关闭 swipe的手势功能
    public void closeSwipe(){
        close = true;
    }
}

/*
 * Shows customers in swipeable rows with a type label, name and phone, and deletes a customer
 * through the server when its swipe-menu delete button is tapped. On a successful response the
 * item is removed from the adapter's data and the list is refreshed. Each row registers a click on
 * the relative layout for the owning screen.
 */
package com.galmevex.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.bean.CommonBean;
import com.galmevex.global.BaseApp;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.SwipeMenuLayout;
import com.galmevex.ui.activity.jinxiaocun.bean.CustomerListBean;
import com.galmevex.util.ToastUtil;

public class CustomerListAdapter extends BaseQuickAdapter<CustomerListBean.DataBean, BaseViewHolder> {

    public CustomerListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CustomerListBean.DataBean item) {

        TextView customCatory = helper.getView(R.id.custom_catory);
        // Types 0, 1 and 2 map to the small, medium and large customer labels; any other value
        // sets no text.
        if (item.getType() == 0) {
            customCatory.setText("客户类型：小客户");
        } else if (item.getType() == 1) {
            customCatory.setText("客户类型：中客户");
        } else if (item.getType() == 2) {
            customCatory.setText("客户类型：大客户");
        }

        helper.setText(R.id.custom_name, item.getName())
                .setText(R.id.custom_phone, "联系方式：" + item.getMobile())
                .addOnClickListener(R.id.relative);
        final SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe_menu_layout);

        // 删除
        View delete = helper.getView(R.id.delete_button);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is clicked, not when the row is bound, so
                // it reflects the row's place in the list at that moment. The menu closes right
                // away without waiting for the request.
                delCustomer(helper.getAdapterPosition());
                swipeMenuLayout.quickClose();
            }
        });
    }

    /**
     * Sends the delete with the app token and the id of the customer at position. On success it
     * removes that same index from mData and redraws the whole list.
     */
    private void delCustomer(final int position) {
        RetrofitClient.getInstance()
                .createApi()
                .delCustomer(BaseApp.getToken(), mData.get(position).getId())
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<CommonBean>(mContext, "删除中") {
                    @Override
                    protected void onHandleSuccess(CommonBean commonBean) {
                        ToastUtil.show("删除成功");
                        mData.remove(position);
                        notifyDataSetChanged();
                    }
                });
    }
}

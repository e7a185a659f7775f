package logical.thinking.junyucamera.base.adapter;

import android.view.View;

/** 列表行点击回调，position 为点击时的 adapter 位置 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}

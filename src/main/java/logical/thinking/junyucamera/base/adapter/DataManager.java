/*
 * Pairs an adapter with its backing list, so each add through addData or addDatas is followed by
 * the matching notify call.
 */
package logical.thinking.junyucamera.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list behind an adapter: adding through it tells the adapter about the new rows.
 */
public class DataManager<T> {

    private final RecyclerView.Adapter<?> mAdapter;
    private final List<T> mDatas = new ArrayList<>();

    public DataManager(RecyclerView.Adapter<?> adapter) {
        mAdapter = adapter;
    }

    public void addData(T data) {
        mDatas.add(data);
        // The new row is last: with three rows before the add, position 3 is notified.
        mAdapter.notifyItemInserted(mDatas.size() - 1);
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        // The range starts at the old size: 3 rows plus 2 added notify (3, 2), and an empty list
        // notifies a count of 0.
        mAdapter.notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
    }

    /**
     * The live list is returned, and changing it directly sends no notification.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public int getSize() {
        return mDatas.size();
    }
}

/*
 * Holds a growing list of items for a RecyclerView and creates holders from layout resource ids.
 * Binding is left to subclasses, since this abstract class has no onBindViewHolder. A null entry
 * added by addHeader is typed HEADER and inflated from the header layout, while other types use a
 * layout from mTypeMap or the default item layout. Holders receive the click listener only when
 * they are created, so it must be set before any data is added, including the header placeholder.
 */
package logical.thinking.junyucamera.base.adapter;

import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * 条目类型
     */
    public static final int HEADER=-1;
    public static final int ITEM=0;
    public static final int FOOTER=1;


    /**
     * 默认的item布局
     */
    private int mItemLayoutRes=-1;
    /**
     * 添加不同viewType的布局
     */
    private ArrayMap<Integer,Integer> mTypeMap;
    /**
     * 填充Header的布局container
     */
    private int mHeaderLayoutRes;

    /**
     * 数据集
     */
    private List<T> mDatas=new ArrayList<>();

    public static final int TYPE_DEFAULT =0;
    public static final int TYPE_MODEL=1;
    public static final int TYPE_CUSTOM=2;
    private int type=TYPE_DEFAULT;

    /**
     * The layout id passed here is the fallback for every view type that is not HEADER and not
     * found in mTypeMap.
     */
    public BaseAdapter(int itemLayoutRes) {
        this.mItemLayoutRes = itemLayoutRes;
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // The header row gets the header layout. A view type found in mTypeMap gets its own layout.
        // Any other type, or an empty or null map, falls back to the default item layout.
        if(viewType==HEADER){
            view=inflater.inflate(mHeaderLayoutRes,parent,false);
        }else if(mTypeMap!=null && !mTypeMap.isEmpty()){

            view=null;
            for(Map.Entry<Integer, Integer> entry : mTypeMap.entrySet()){
                if(viewType==entry.getKey()){
                    view=inflater.inflate(entry.getValue(),parent,false);
                }
            }

            if(view==null){
                view=inflater.inflate(mItemLayoutRes,parent,false);
            }

        }else{
            view=inflater.inflate(mItemLayoutRes,parent,false);
        }

        // The listener is copied into each holder only here, at creation, which is why
        // setOnItemClickListener refuses to run once data exists.
        BaseViewHolder viewHolder=new BaseViewHolder(view);
        if(mOnItemClickListener!=null){
            viewHolder.setOnItemClickListener(mOnItemClickListener);
        }
        return viewHolder;
    }



    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header's null entry is inflated from the header layout.
        return mHeaderLayoutRes!=0 && mDatas.get(position)==null ? HEADER : ITEM;
    }




    /**
     * 增加头布局
     * @param headerLayoutRes
     */
    public void addHeader(int headerLayoutRes){
        this.mHeaderLayoutRes=headerLayoutRes;
        // The placeholder is appended at the end like any other item, and getItemViewType reports
        // it as HEADER only while mHeaderLayoutRes is non-zero.
        addData(null);
    }

    public void addData(T t){
        mDatas.add(t);
        notifyItemInserted(mDatas.size()-1);
    }


    public void addDatas(List<T> t){
        mDatas.addAll(t);
        // The inserted range starts at the old size: with 3 items and 2 added, the size becomes 5
        // and the range is start 3, count 2.
        notifyItemRangeInserted(mDatas.size()-t.size(),t.size());
    }


    /**
     * Returns the live list, so edits made through it are not announced to the RecyclerView.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public  int getSize(){
        return mDatas.size();
    }

    /**
     * 对点击事件的监听
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        if(!mDatas.isEmpty()){
            throw new RuntimeException("必须在添加数据之前，先添加监听器");
        }
        this.mOnItemClickListener=listener;
    }
}

/*
 * Wraps an item view whose clicks are forwarded, together with the holder's adapter position, to a
 * listener that the adapter in the same package sets.
 */
package logical.thinking.junyucamera.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * 点击事件监听器
     */
    private OnItemClickListener mOnItemClickListener;


    BaseViewHolder(@NonNull View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

    }

    void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener!=null){
            // getAdapterPosition may return NO_POSITION (-1) while an update is pending, and that
            // value is passed on unchanged.
            mOnItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}

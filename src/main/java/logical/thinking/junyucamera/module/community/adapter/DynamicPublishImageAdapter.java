/*
 * Lists media paths for a post being composed: position 0 is a header row, and each later entry is
 * shown as an image or, if its file extension contains "mp4", as a video. The list lives in a
 * DataManager built with this adapter, and every read and removal here goes through its getDatas
 * list. Tapping an image row opens a preview, and tapping a video row launches a viewer for the
 * path. Both kinds have a delete button that removes the entry, announces the removal and tells
 * OnDeleteDataListener which kind went away.
 */
package logical.thinking.junyucamera.module.community.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import logical.thinking.junyucamera.R;
import logical.thinking.junyucamera.base.adapter.DataManager;
import logical.thinking.junyucamera.utils.DataUtilKt;

public class DynamicPublishImageAdapter extends RecyclerView.Adapter<DynamicPublishImageAdapter.MyViewHolder> {

    public static final int VIEW_TYPE_HEADER = -1;
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_VIDEO = 1;

    private DataManager<Object> mDataManager=new DataManager<>(this);


    public DynamicPublishImageAdapter() {
        // This null entry fills position 0, which getItemViewType always types as the header, so
        // the entry is never bound or passed to toString.
        mDataManager.addData(null);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        if (viewType == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_dynamic_publish_image, parent, false);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dynamic_publish_video, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dynamic_publish_image, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Header rows fall through both branches and get nothing bound.
        int viewType = holder.getItemViewType();

        if (viewType == VIEW_TYPE_ITEM) {
            // Each entry is loaded by Glide from its stored value and cached on disk both as the
            // source and as the resized result (DiskCacheStrategy.ALL).
            Glide.with(holder.mIv).load(mDataManager.getDatas().get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.mIv);

            holder.mIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the bound position goes stale once earlier items are removed
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }

                    ImagePreview
                            .getInstance()
                            .setContext(v.getContext())
                            .setIndex(0)
                            .setImage(mDataManager.getDatas().get(current).toString())
                            .start();
                }
            });

            holder.mDelete.setTag(position);
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that lands while the row is being removed reports NO_POSITION and is
                    // ignored, so remove is never called with -1.
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }

                    mDataManager.getDatas().remove(current);
                    notifyItemRemoved(current);

                    if (mOnDeleteDataListener != null) {
                        mOnDeleteDataListener.delete(0);
                    }
                }
            });

        } else if (viewType == VIEW_TYPE_VIDEO) {
            DataUtilKt.getVideoFrame(mDataManager.getDatas().get(position).toString(), holder.mIv);

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mDataManager.getDatas().remove(current);
                    notifyItemRemoved(current);
                    if (mOnDeleteDataListener != null) {
                        mOnDeleteDataListener.delete(1);
                    }
                }
            });
            holder.mIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The stored path is parsed as a Uri and sent in an ACTION_VIEW intent typed
                    // video/mp4, which lets the system pick an app to play it.
                    intent.setDataAndType(Uri.parse(mDataManager.getDatas().get(current).toString()), "video/mp4");
                    ActivityUtils.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataManager.getSize();
    }

    @Override
    public int getItemViewType(int position) {

        // Any other position is typed by a substring test on the file extension: "a/clip.mp4"
        // gives VIDEO and "a/pic.jpg" gives ITEM.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (FileUtils.getFileExtension(mDataManager.getDatas().get(position).toString()).contains("mp4")) {
            return VIEW_TYPE_VIDEO;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public DataManager<Object> getDataManager() {
        return mDataManager;
    }

    /**
     * 条目的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 删除选中项的方法。
     */
    public interface OnDeleteDataListener {
        /**
         * Receives 0 after an image entry is deleted and 1 after a video entry is deleted,
         * matching VIEW_TYPE_ITEM and VIEW_TYPE_VIDEO.
         */
        void delete(int removedWhichOne);
    }

    private OnDeleteDataListener mOnDeleteDataListener;

    public void setOnDeleteDataListener(OnDeleteDataListener listener) {
        this.mOnDeleteDataListener = listener;
    }

    /**
     * Image, video and header rows are all looked up by the same two ids, so one holder type
     * serves every row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mIv;
        ImageView mDelete;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // A holder is not yet bound while its constructor runs, so getAdapterPosition returns
            // NO_POSITION here and every holder's item view gets this click listener.
            int position = getAdapterPosition();

            if (position == RecyclerView.NO_POSITION || position == 0) {
                itemView.setOnClickListener(this);
            }
            mIv = itemView.findViewById(R.id.iv);
            mDelete = itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Taps on mIv or mDelete go to the listeners set in onBindViewHolder; only taps
                // elsewhere on the row reach this method.
                mOnItemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }
}

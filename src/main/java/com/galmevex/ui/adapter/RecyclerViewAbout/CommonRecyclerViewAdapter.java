package com.galmevex.ui.adapter.RecyclerViewAbout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over items of type T; NiMingActivity only names the type (its search shows nothing).
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
}

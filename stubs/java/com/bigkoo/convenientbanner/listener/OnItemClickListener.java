// Part of the working replacement for ConvenientBanner (see ConvenientBanner): a tapped page's position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

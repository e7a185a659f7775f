// Part of the working replacement for AlertView (see AlertView): the tapped button's index, -1 for cancel.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}

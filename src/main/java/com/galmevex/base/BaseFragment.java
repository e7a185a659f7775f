package com.galmevex.base;

import android.content.Context;
import android.widget.Toast;

import com.galmevex.global.BaseApp;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Shop fragments: mContext is the host activity from onAttach on.
 */
public class BaseFragment extends SupportFragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public String getToken() {
        return BaseApp.getToken();
    }

    public void showToastError(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}

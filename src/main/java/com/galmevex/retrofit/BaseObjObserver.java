/*
 * Observes a request that yields an HttpResult and passes each reply either to the subclass's
 * onHandleSuccess with the data, when the code is 200, or to onHandleError with the code and
 * message, while keeping optional screen widgets in step with the request. onSubscribe shows a
 * ProgressDialog when a message was given; onComplete and onError dismiss it and stop the
 * SwipeRefreshLayout, and onError also ends a pending load-more. A transport failure reaches only
 * onError, which logs it and never calls onHandleError, so no toast appears for it.
 */
package com.galmevex.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmevex.global.BaseApp;
import com.galmevex.ui.activity.LoginActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObjObserver<T> implements Observer<HttpResult<T>> {


    private static final String TAG = "BaseObjObserver";

    private Context mContext;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;
    private String message;
    /**
     * Defaults to true; only the two constructors taking a boolean can turn off the error toast.
     */
    private boolean isToast = true;
    private BaseQuickAdapter adapter;


    protected BaseObjObserver(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * message 非空时,订阅时显示 ProgressDialog.
     *
     * @param mContext mContext
     * @param message  message
     */
    protected BaseObjObserver(Context mContext, String message) {
        this.mContext = mContext;
        this.message = message;
    }

    /**
     * @param mContext      mContext
     * @param message       message
     * @param refreshLayout refreshLayout
     */
    protected BaseObjObserver(Context mContext, String message, SwipeRefreshLayout refreshLayout) {
        this.mContext = mContext;
        this.message = message;
        this.refreshLayout = refreshLayout;

    }

    protected BaseObjObserver(Context context, boolean isToast) {
        this.mContext = context;
        this.isToast = isToast;
    }

    protected BaseObjObserver(Context context, SwipeRefreshLayout refreshLayout) {
        this(context);
        this.refreshLayout = refreshLayout;
    }

    protected BaseObjObserver(Context context, String message, boolean isToast) {
        this(context, message);
        this.isToast = isToast;
    }

    protected BaseObjObserver(Context context, SwipeRefreshLayout refreshLayout, BaseQuickAdapter adapter) {
        this(context);
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onNext(HttpResult<T> result) {
        // Assumes a non-null result. On 200 the data goes to the subclass before the refresh
        // spinner stops; for other codes the spinner is left for onComplete to stop.
        if (result.code == 200) {
            onHandleSuccess(result.data);
            if (null != refreshLayout) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            onHandleError(result.code, result.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "error:" + e.toString());
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only the error path ends load-more here; onComplete leaves the adapter untouched, so
        // after a success its load-more state is up to the subclass.
        if (null != adapter) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onComplete() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected abstract void onHandleSuccess(T t);


    protected void onHandleError(int code, String msg) {
        // 300: 登录失效,重新登录
        if (code==300){
            // Code 300 logs out and opens the login screen with the stored context, then still
            // falls through to the toast.
            BaseApp.loginOut();
            LoginActivity.start(mContext);
        }
        if (isToast){
            Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
        // onNext never passes 200 here, so loadMoreEnd runs only when a subclass calls it with 200.
        // Any other code lets load-more ask again.
        if (null!=adapter&&code==200){
            adapter.loadMoreEnd();
        } else if (null != adapter) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // TextUtils.isEmpty treats null and "" alike, so constructors without a message show no
        // dialog and progressDialog stays null.
        if (!TextUtils.isEmpty(message)) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }
}

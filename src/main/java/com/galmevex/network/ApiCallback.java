package com.galmevex.network;

import com.galmevex.bean.base.Result;
import com.galmevex.global.BaseApp;
import com.galmevex.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A reply with code 200 goes to onApiSuccess with its data; any other reply, or a failed call, goes to
 * onApiError, which by default logs out on 300 and otherwise shows the message.
 */
public abstract class ApiCallback<T> implements Callback<Result<T>> {

    public abstract void onApiSuccess(T data);

    public void onApiError(Result error) {
        if (error.getCode() == 300) {
            BaseApp.loginOut();
        } else {
            ToastUtil.show(error.getMessage());
        }
    }

    @Override
    public void success(Result<T> result, Response response) {
        if (result == null) {
            onApiError(new Result<T>(-1, "数据异常"));
        } else if (result.isOk()) {
            onApiSuccess(result.getData());
        } else {
            onApiError(result);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        onApiError(new Result<T>(-1, "网络连接失败"));
    }
}

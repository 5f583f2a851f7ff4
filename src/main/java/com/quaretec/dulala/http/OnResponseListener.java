/*
 * Handles each Retrofit response or transport failure by choosing which subclass hook runs and
 * which toast and log entry to show. On a 200 response, a TopModel body goes to onSuccess or
 * onFailure(String) according to its success flag, and any other body goes straight to onSuccess.
 * A non-200 code runs onFailure(int) and then onRequestFailure. A transport error toasts the
 * throwable's message and also runs onRequestFailure. Any exception thrown while handling a
 * response is caught and shown as a data-format toast.
 */
package com.quaretec.dulala.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.model.TopModel;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述： 网络状态响应处理
 */
public abstract class OnResponseListener<T> implements Callback<T> {
    /**
     * Every toast below is shown with this context: the caller's, or the application's when none is given.
     */
    private Context context;

    public OnResponseListener() {
        this.context = DllApplication.getInstance();
    }

    public OnResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The try also covers the subclass's onSuccess, so an exception thrown there ends in the
        // catch below and shows the data-format toast instead of propagating.
        try {
            //返回状态码
            Logger.t("===状态码===").i(response.code() + "");
            if (200 == response.code()) {
                // instanceof is false for null, so a 200 response with an empty body takes the
                // else branch and onSuccess receives null.
                if (response.body() instanceof TopModel) {
                    // 1. 按业务结果处理（成功或失败）
                    TopModel topModel = (TopModel) response.body();
                    // parseBoolean is true only for "true" in any letter case; null or any other
                    // text, such as "1", counts as a business failure.
                    if (Boolean.parseBoolean(topModel.getSuccess())) {
                        onSuccess(response.body());

                        // This log runs after onSuccess, so it is skipped when onSuccess throws.
                        Logger.t("====数据返回====").i("==：", response.body());
                    } else {
                        // A business failure does not call onRequestFailure; only non-200 codes
                        // and transport errors do.
                        onFailure(topModel.getErrorMessage());
                    }
                } else {
                    // 2. 直拿出解析的数据
                    onSuccess(response.body());
                    Logger.t("===数据返回(已解析)===").json(new Gson().toJson(response.body()));
                }
            } else {
                onFailure(response.code());
                // onRequestFailure runs after onFailure(int), so for example a 404 shows its toast
                // first, even when a subclass overrides onFailure(int).
                onRequestFailure();
            }
        } catch (Exception e) {
            Toast.makeText(context, "数据格式错误", Toast.LENGTH_SHORT).show();
            // When the body is null, Gson serializes it as the text "null".
            Logger.t("===返回数据(未解析)===").json(new Gson().toJson(response.body()));
            Logger.t("===报错===").e(e, "Exception");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String errorMessage = t.getMessage();
        // getMessage can be null or empty for some exceptions, and a fixed fallback text is used
        // then.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "请求异常";
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        onRequestFailure();
    }

    protected abstract void onSuccess(T response);

    /**
     * Empty hook that subclasses override to react to any failure except a business failure.
     */
    protected void onRequestFailure() {
    }

    protected void onFailure(int code) {
        switch (code) {
            case 400:
                Toast.makeText(context, code + ":错误请求", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":错误请求");
                break;
            case 401:
                Toast.makeText(context, code + ":未授权", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":未授权");
                break;
            case 403:
                Toast.makeText(context, code + ": 服务器拒绝请求", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":服务器拒绝请求");
                break;
            case 404:
                Toast.makeText(context, code + ":请求的网页不存在", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":请求的网页不存在");
                break;
            case 408:
                Toast.makeText(context, code + ":请求超时", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":请求超时");
                break;
            case 500:
                Toast.makeText(context, code + ":服务器内部错误", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":服务器内部错误");
                break;
            case 502:
                Toast.makeText(context, code + ":错误网关", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":错误网关");
                break;
            case 503:
                Toast.makeText(context, code + ":服务不可用", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":服务不可用");
                break;
            case 504:
                Toast.makeText(context, code + ":网关超时", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":网关超时");
                break;
            case 505:
                Toast.makeText(context, code + ":HTTP 版本不受支持", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":HTTP 版本不受支持");
                break;
            // Codes not listed above, such as 302 or 429, get the generic message with the code
            // prefixed.
            default:
                Toast.makeText(context, code + ":数据请求失败(详情请查询错误码信息)", Toast.LENGTH_SHORT).show();
                Logger.t("===错误码===").e(code + ":数据请求失败(详情请查询错误码信息)");
                break;
        }
    }

    protected void onFailure(String errorMsg) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        Logger.t("===错误信息===").e(errorMsg);
    }

    protected boolean needDialog() {
        return true;
    }
}

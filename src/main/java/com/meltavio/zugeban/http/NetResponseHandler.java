/*
 * Wraps async HTTP callbacks for screens that implement IBaseView: a loading dialog is shown on
 * start and dismissed on finish or failure, a successful body is turned into text and passed to
 * onResponse, and a failure becomes a status code that error maps to a toast. Without a view, no
 * dialog or toast appears.
 */
package com.meltavio.zugeban.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavio.zugeban.base.IBaseView;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public abstract class NetResponseHandler extends AsyncHttpResponseHandler {

	private IBaseView view;

	public NetResponseHandler() {

	}

	public NetResponseHandler(IBaseView view) {
		this.view = view;
	}

	@Override
	public void onStart() {
		if (view != null) {
			view.showLoadingDialog("正在加载中...");
		}
	}

	@Override
	public void onFinish() {
		if (view != null) {
			view.dismissLoadingDialog();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Decodes the bytes with the platform default charset.
		String json = new String(responseBody);
		onResponse(json);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
		if (view != null) {
			view.dismissLoadingDialog();
		}
		// Only HttpResponseException carries a status code; any other failure passes 0, which
		// error shows as the generic prompt.
		if (throwable instanceof HttpResponseException) {
			HttpResponseException exception = (HttpResponseException) throwable;
			error(exception.getStatusCode());
		} else {
			error(0);
		}

	}

	/**
	 * Only 404, 500 and 503 get their own messages; any other code, including 0, gets the generic
	 * failure text.
	 */
	protected void error(int errorCode) {
		if (view != null) {
			if (errorCode == 404) {
				view.showPromptToast("服务器找不到给定的资源");
			} else if (errorCode == 500) {
				view.showPromptToast("因为意外情况，服务器不能完成请求");
			} else if (errorCode == 503) {
				view.showPromptToast("由于临时过载或维护，服务器无法处理请求。");
			} else {
				view.showPromptToast("请求失败");
			}
		}
	}

	public abstract void onResponse(String response);
}

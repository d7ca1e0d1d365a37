package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's com.tencent.tauth.IUiListener: the answer to a sign-in, profile or
 * share request.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}

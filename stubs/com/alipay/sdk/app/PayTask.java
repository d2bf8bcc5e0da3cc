// Stand-in for the Alipay pay SDK's PayTask. Paying is billing: there is no Alipay here and no
// order is ever paid. pay() answers at once with Alipay's result string for an order the user did
// not pay (resultStatus 6001, cancelled by the user). Like the real call it is meant to be run off
// the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * @param orderInfo the signed order string from the app's server
	 * @return "resultStatus={..};memo={..};result={..}"; resultStatus 9000 = paid, 8000 = being
	 *         confirmed, 6001 = cancelled by the user, 4000 = failed
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}

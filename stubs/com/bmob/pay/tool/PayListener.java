/*
 * Stand-in for Bmob's pay SDK, which is not served: what a pay reports to its caller.
 */
package com.bmob.pay.tool;

public interface PayListener {
	void orderId(String orderId);

	void succeed();

	void fail(int errorCode, String errorMsg);

	void unknow();
}

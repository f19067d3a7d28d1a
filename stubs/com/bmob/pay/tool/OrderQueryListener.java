/*
 * Stand-in for Bmob's pay SDK, which is not served: what an order query reports to its caller.
 */
package com.bmob.pay.tool;

public interface OrderQueryListener {
	void succeed(String status);

	void fail(int errorCode, String errorMsg);
}

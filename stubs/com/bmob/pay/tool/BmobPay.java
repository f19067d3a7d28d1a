/*
 * Stand-in for Bmob's pay SDK, which is not served and is a billing service: nothing is paid.
 * Each pay makes a new order and answers it unpaid with a failure code, unless a test's own call
 * has it answer paid. A query answers the status of an order it made and fails for any other.
 */
package com.bmob.pay.tool;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BmobPay {
	public static final int ERROR_ORDER_NOT_FOUND = 2222;
	private static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private static boolean answerPaid = false;
	private static int failCode = 6001;

	public BmobPay(Activity activity) {
	}

	public static void init(Context context, String appId) {
	}

	/**
	 * Ends a pay that is still open. This stand-in keeps none open.
	 */
	public static void ForceFree() {
	}

	public void pay(double price, String productName, String description, PayListener listener) {
		String orderId = UUID.randomUUID().toString().replace("-", "");
		orders.put(orderId, answerPaid ? "SUCCESS" : "NOTPAY");
		listener.orderId(orderId);
		if (answerPaid) {
			listener.succeed();
		} else {
			listener.fail(failCode, "unpaid");
		}
	}

	public void payByWX(double price, String productName, String description, PayListener listener) {
		pay(price, productName, description, listener);
	}

	public void query(String orderId, OrderQueryListener listener) {
		String status = orderId == null ? null : orders.get(orderId);
		if (status == null) {
			listener.fail(ERROR_ORDER_NOT_FOUND, "no such order");
		} else {
			listener.succeed(status);
		}
	}

	/**
	 * For tests only: whether the following pays answer paid, and the failure code that they
	 * answer otherwise.
	 */
	public static void answerPays(boolean paid, int code) {
		answerPaid = paid;
		failCode = code;
	}

	/**
	 * For tests only: marks an order that this stand-in made as paid.
	 */
	public static void setPaid(String orderId) {
		orders.replace(orderId, "SUCCESS");
	}
}

/*
 * Wraps the BmobPay SDK so one Activity can start WeChat or Alipay payments and pass the outcomes
 * to native code through the static native methods. A payment call stores the item type and count.
 * The SDK's orderId callback stores the order number, and the later succeed or fail callbacks pass
 * that stored number to native code. addOrderId forwards the same three values to native code.
 * query re-checks a given order with the server and maps the answer onto the same native success
 * and failure calls.
 */
package com.norneria.sdk.bmobpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bmob.pay.tool.BmobPay;
import com.bmob.pay.tool.OrderQueryListener;
import com.bmob.pay.tool.PayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class bmobpayManager {

	// 这里请将BMOB的应用ID换成您自己的ID
	private static final String APPID = "YOUR_BMOB_APP_ID";
	/**
	 * Created once in the constructor, after BmobPay.init has run, and shared by both payment
	 * methods and query.
	 */
	BmobPay bmobPay;
	/**
	 * Created on the first showDialog call and reused after that, so the non-cancelable setting is
	 * applied only once.
	 */
	ProgressDialog dialog;
	private Activity activity;
	/**
	 * Starts empty, is overwritten by each SDK orderId callback, and is reset to empty by query
	 * when it matches the queried order; the succeed and fail paths read it, so they report
	 * whatever order number arrived last.
	 */
	private String purchaseOrderId; // 订单号
	private int purchaseItemType;
	private int purchaseItemNum;

	/**
	 * Only the Activity passed on the first getInstance call is kept; later calls return this same
	 * object whatever Activity they pass.
	 */
	private static bmobpayManager instance;

	private bmobpayManager(Activity act) {
		activity = act;
		BmobPay.init(activity, APPID); // 初始化支付sdk
        bmobPay = new BmobPay(activity);
		purchaseOrderId = "";
		purchaseItemType = -1;
		purchaseItemNum = 0;
	}

	public static bmobpayManager getInstance(Activity act) {
		if (instance == null) {
			instance = new bmobpayManager(act);
		}
		return instance;
	}

	/**
	 * 显示旋转风车动画
	 */
	void showDialog(String message) {
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setCancelable(false);// 设置动画是否可以用户取消
		}
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 * 隐藏旋转风车动画
	 */
	void hideDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * 发起微信支付
	 */
	public void startWeixinPay(String productname, double productprice, int itemType, int itemNum) {
		// Stored before the SDK call so that addOrderId can later forward them together with the
		// order number.
		purchaseItemType = itemType;
		purchaseItemNum = itemNum;

		BmobPay.ForceFree();
		bmobPay.payByWX(productprice, productname, productname, new PayListener() {
			@Override
			public void unknow() { }
			@Override
			public void succeed() {
				// Reads the field rather than a callback argument, so it depends on the orderId
				// callback having already run for this payment.
				nativePaySucceed(purchaseOrderId);
			}
			@Override
			public void orderId(String orderId) {
				purchaseOrderId = orderId;
			}
			@Override
			public void fail(int errorCode, String errorMsg) {
				payFail(errorCode);
			}
		});
	}

	/**
	 * Same flow as startWeixinPay, but it goes through the SDK's pay method instead of payByWX.
	 */
	public void startAliPay(String productname, double productprice, int itemType, int itemNum) {
		purchaseItemType = itemType;
		purchaseItemNum = itemNum;

		BmobPay.ForceFree();
		bmobPay.pay(productprice, productname, productname, new PayListener() {
			@Override
			public void unknow() { }
			@Override
			public void succeed() {
				nativePaySucceed(purchaseOrderId);
			}
			@Override
			public void orderId(String orderId) {
				purchaseOrderId = orderId;
			}
			@Override
			public void fail(int errorCode, String errorMsg) {
				payFail(errorCode);
			}
		});
	}


	/**
	 * Every branch shows a message and reports failure to native code at once, except -3, which
	 * reports failure only if the user declines the plugin install; choosing install reports
	 * nothing to native code.
	 */
	private void payFail(int code) {
		switch (code) {
            case 9010: // 无法连接到网络
            case 9016: // 无法连接到网络
                Toast.makeText(activity, "支付失败(" + code + ")，无法连接到网络", Toast.LENGTH_LONG).show();
                nativePayFail(purchaseOrderId);
                break;
            case 8888: // 不支持微信支付
                Toast.makeText(activity, "支付失败(" + code + ")，当前微信版本不支持微信支付", Toast.LENGTH_LONG).show();
                nativePayFail(purchaseOrderId);
                break;
            case 7777: // 支付失败，未安装微信客户端
                Toast.makeText(activity, "支付失败(" + code + ")，未安装微信客户端", Toast.LENGTH_LONG).show();
                nativePayFail(purchaseOrderId);
                break;
            case 6001: // 与 -2, "支付取消"类似
                Toast.makeText(activity, "支付取消", Toast.LENGTH_LONG).show();
                nativePayFail(purchaseOrderId);
                break;
            case -1: // 微信支付状态：错误
                Toast.makeText(activity, "支付失败(" + code + ")，请检查微信是否能够正常登录", Toast.LENGTH_LONG).show();
                nativePayFail(purchaseOrderId);
                break;
            case -2: // 微信支付状态：用户取消
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                nativePayFail(purchaseOrderId);
                break;
            case -3: // 微信支付状态：发送失败 (一般是没有安装微信支付插件)
                DialogInterface.OnClickListener positiveBtnListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        installBmobPayPlugin("BmobPayPlugin.apk");
                    }
                };

                DialogInterface.OnClickListener negativeBtnListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
						nativePayFail(purchaseOrderId);
                    }
                };
				
                new AlertDialog.Builder(activity)
                .setMessage("需要安装微信支付插件才能继续支付，是否安装？\n（安装插件无需消耗流量，安装完成后您可以在应用程序管理中找到和删除该插件）\n插件安装完成后请重新选择需要购买的物品")
                .setPositiveButton("安装", positiveBtnListener)
                .setNegativeButton("取消", negativeBtnListener)
                .create()
                .show();
				break;
            default:
                Toast.makeText(activity, "支付失败(" + code + ")", Toast.LENGTH_LONG).show();
                nativePayFail(purchaseOrderId);
                break;
		}
	}

	public void query(final String orderId, final String itemName, int itemType, int itemNum) {
		//查询订单是否成功支付
        if(purchaseOrderId != null ? purchaseOrderId.equals(orderId) : orderId == null) {
            purchaseOrderId = "";
        }

		bmobPay.query(orderId, new OrderQueryListener() {
			@Override
			public void succeed(String status) {
				// Any status other than SUCCESS, compared case-insensitively, is treated as a
				// failed payment for this order.
				if("SUCCESS".equalsIgnoreCase(status)) {
					Toast.makeText(activity, "购买成功！获得 " + itemName, Toast.LENGTH_LONG).show();
					nativePaySucceed(orderId);
				} else {
                    nativePayFail(orderId);
                }
			}

			@Override
			public void fail(int errorCode, String errorMsg) {
				// Code 2222 reports the order itself as failed; every other query error calls
				// nativeQueryPayFail, which carries no order number.
				switch (errorCode) {
					case 2222:
						nativePayFail(orderId);
						break;
					default:
						nativeQueryPayFail();
						break;
				}
			}
		});
	}

	// --------------------- 下面的函数专门用于与本地代码交互 ---------------------------------

	public void addOrderId() {
		// 将BMOB支付所得的订单号交给本地代码
		if(purchaseOrderId != null && purchaseOrderId.length() > 0) {
			nativeAddPayOrder(purchaseOrderId, purchaseItemType, purchaseItemNum);
		}
	}

	/**
	 * Their bodies are in native code; being static, these calls pass no reference to this
	 * instance.
	 */
	private static native void nativePaySucceed(String orderId);
	private static native void nativePayFail(String orderId);
	private static native void nativeAddPayOrder(String orderId, int itemType, int itemNum);
	private static native void nativeQueryPayFail();

	// --------------------- 下面的函数专门用于安装插件 ---------------------------------

	void installBmobPayPlugin(String fileName) {
		try {
			// Copies the asset into the app's cache directory in 1024-byte chunks, replacing any
			// earlier copy, so the package installer can open it.
			InputStream is = activity.getAssets().open(fileName);
			File file = new File(activity.getCacheDir(), fileName);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			// Made readable by all apps because the installer runs outside this app and must read
			// a file in its private cache directory.
			file.setReadable(true, false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file),"application/vnd.android.package-archive");
			activity.startActivity(intent);
		} catch (Exception e) {
			// Any failure while copying or launching is only printed; the user sees nothing and no
			// native callback runs.
			e.printStackTrace();
		}
    }
}

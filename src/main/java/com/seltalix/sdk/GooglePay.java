/*
 * Runs one in-app purchase through IabHelper and reports the verified result to a
 * PayChannelCallback. The constructor starts billing setup asynchronously and clears googleFlag if
 * it fails. buyProduct caches the pay object under the order id, waits for setup, queries
 * inventory, then consumes an already owned purchase of the product or launches a new purchase
 * flow with the order id as payload. A successful consume stores the purchase, and doResult sends
 * it to the server; handlerCallback turns the reply into a code, message and currency amount. The
 * host must forward handleActivityResult and call dispose when done.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norvavan.google.billing.util.IabHelper;
import com.norvavan.google.billing.util.IabResult;
import com.norvavan.google.billing.util.Inventory;
import com.norvavan.google.billing.util.Purchase;
import com.norvavan.util.HttpUtils;

import org.json.JSONObject;

public class GooglePay implements PayChannel {
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	private static final String TAG = GooglePay.class.getSimpleName();
	private IabHelper mHelper;
	private Activity activity;
	/**
	 * Stays true until setup reports failure or throws; because setup is asynchronous it can still
	 * be true before setup finishes, which the polling in buyProduct covers.
	 */
	private boolean googleFlag = true;
	private PayChannelCallback payChannelCallback;
	private GamePayObj gamePayObj;
	/**
	 * Order of the purchase in progress; sent as the developer payload and with the server report,
	 * and cleared after each server reply.
	 */
	private String orderId;
	private ActitivyExtand.GpProgressDialog progressDialogs;
	/**
	 * Set only after a successful consume; doResult and handlerCallback read its original JSON and
	 * signature.
	 */
	private Purchase purchase;

	/**
	 * Any failure, whatever its cause, is reported with the user-cancel message; a success is
	 * consumed at once so the product can be bought again, and the server report waits for that
	 * consume.
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (SdkConfig.isMface_debugAble()) {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: "
						+ purchase);
			} else {
				Log.d(TAG, "Purchase finished");
			}
			// mHelper is null once dispose has run, so late callbacks report the not-supported
			// message instead of using it.
			if (mHelper == null) {
				payChannelCallback.failCall(LangConfig.getInstance()
						.findMessage("gameview.google.not.support"));
				return;
			}

			if (result.isFailure()) {
				payChannelCallback.failCall(LangConfig.getInstance()
						.findMessage("gameview.pay.user.cannel"));
					return;
			}

			Log.d(TAG, "Purchase successful.");
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);
			if (mHelper == null) {
				payChannelCallback.failCall(LangConfig.getInstance()
						.findMessage("gameview.google.not.support"));
				return;
			}
			// A failed consume makes no callback; only a success goes on to the server report.
			if (result.isSuccess()) {
				GooglePay.this.purchase = purchase;
				doResult();
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	public GooglePay(Activity context, GamePayObj gamePayObj,
			PayChannelCallback payChannelCallback) {
		this.activity = context;
		this.payChannelCallback = payChannelCallback;
		this.gamePayObj = gamePayObj;
		Log.d(TAG, "Creating IAB helper.");
		// Dismissed when a server reply arrives and shown again while a retry is offered after an
		// empty reply.
		this.progressDialogs = new ActitivyExtand.GpProgressDialog(activity);
		progressDialogs.setMessage(LangConfig.getInstance().findMessage(
				"gameview.pay.loading"));
		progressDialogs.setCancelable(false);
		// Built on the application context rather than the activity.
		mHelper = new IabHelper(context.getApplicationContext());

		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		try {
			// Success only leaves the helper's mSetupDone set, which buyProduct polls; a failure
			// clears googleFlag for later buys.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						googleFlag = false;
						return;
					}
					if (mHelper == null) {
						return;
					}
				}
			});
		} catch (Exception e) {
			Log.w(TAG, e);
			googleFlag = false;
		}
		// Usually logs the value before the setup listener has run.
		Log.d(TAG, "end setup " + googleFlag);
	}


	@Override
	public void buyProduct(final String orderId,final String buyType, String productName, String currencyCode,
			float billing, Object object) {
		this.orderId = orderId;
		if (SdkConfig.isMface_debugAble()) {
			Log.d(TAG, String.format("product:%s payload:%s", buyType, orderId));
		} else {
			Log.d(TAG, "product:" + buyType + " " + googleFlag);
		}
		if (!googleFlag) {
			payChannelCallback.failCall(LangConfig.getInstance().findMessage(
					"gameview.google.not.support"));
			Log.d(TAG, "gameview.google.not.support 1");
			return;
		}
		// Cached before any billing step, so the pay object is stored under this order id even if
		// the purchase later fails.
		GameviewHandlerUtils.getInstance(activity).putCacheGamePayObj(orderId,
				gamePayObj);
		if (mHelper == null) {
			payChannelCallback.failCall("cannel");
			Log.d(TAG, "mHelper: null");
		} else {
			// The handler uses the calling thread's looper, so every poll and the inventory query
			// start on that thread.
			final Handler handler = new Handler();
			final ProgressDialog progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Please Waiting ...");
			progressDialog.show();
			// Polls up to 10 times, one second apart, until billing setup is done
			Runnable runnable = new Runnable() {
				private int count = 0;

				@Override
				public void run() {

					if (!mHelper.mSetupDone) {
						// Counts 0 to 9 each repost one second later; the eleventh check, about
						// ten seconds in, closes the dialog and reports failure.
						if (count >= 10) {
							progressDialog.cancel();
							progressDialog.dismiss();
							Toast.makeText(activity, "setup billing fail", Toast.LENGTH_LONG)
									.show();
							payChannelCallback.failCall("cannel");

							Log.d(TAG, "mHelper: mSetupDone fail");
						} else {
							handler.postDelayed(this, 1000);
							count++;
						}

					} else {
						progressDialog.cancel();
						progressDialog.dismiss();
						mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

									@Override
									public void onQueryInventoryFinished(
											IabResult result, Inventory inv) {
										Log.d(TAG,
												"finish(onQueryInventoryFinished).....");
										if (mHelper == null) {
											Log.w(TAG,
													"mHelper not found...");
											payChannelCallback
													.failCall(LangConfig
															.getInstance()
															.findMessage(
																	"gameview.google.not.support"));
											return;
										}
										if (result.isFailure()) {
											payChannelCallback
													.failCall(LangConfig
															.getInstance()
															.findMessage(
																	"gameview.google.not.support"));
										} else {
											Log.d(TAG,
													"Query inventory was successful.");
											// An owned purchase of this product is consumed
											// instead of buying again; its successful consume
											// reaches doResult with the current orderId, and no
											// new purchase flow starts.
											Purchase ownedPurchase = inv
													.getPurchase(buyType);
											if (ownedPurchase != null) {
												Log.d(TAG, "We have product. Consuming it.");
												mHelper.consumeAsync(inv.getPurchase(buyType),
														mConsumeFinishedListener);

											} else {
												Log.d(TAG,
														"No product is to Consuming");

												try {
													// The result of request code 101 reaches
													// mPurchaseFinishedListener only if the activity
													// forwards it through handleActivityResult.
													mHelper.launchPurchaseFlow(activity, buyType, 101,
															mPurchaseFinishedListener, orderId);
												} catch (Exception e) {
													Log.w(TAG, e);
													payChannelCallback
															.failCall(LangConfig
																	.getInstance()
																	.findMessage(
																			"gameview.google.not.support"));
												}


											}
										}
									}

								});
						
					}
				}
			};
			handler.post(runnable);
		}
	}


	public boolean isGoogleFlag() {
		return googleFlag;
	}

	/**
	 * Receives the server's reply to doResult; a null reply means no usable answer and leads to
	 * the retry dialog.
	 */
	private HandlerCallback<JSONObject> handlerCallback = new HandlerCallback<JSONObject>() {
		@Override
		public void run(JSONObject t) {
			if (progressDialogs.isShowing()) {
				progressDialogs.dismiss();
			}
			Log.d(TAG, "call back from server");
			// These defaults of code -1, server error message and amount 0 are what a null reply
			// reports.
			int type = -1;
			String msg = LangConfig.getInstance().findMessage(
					"gameview.rep.tx.server.error");
			int money = 0;
			if (t != null) {
				// Any non-null reply reports the currency amount, even when its code is not
				// success; only CODE_SUCCESS changes the message and logs the payment.
				money = gamePayObj.getCurrencyNum();
				try {
					type = t.getInt("code");
					if (type == GameviewHandlerUtils.CODE_SUCCESS) {
						msg = LangConfig.getInstance()
								.findMessage("gameview.add.currency")
								+ gamePayObj.getCurrencyNum();
						money = gamePayObj.getCurrencyNum();
						// The code and message are already set here, so if data lacks price or
						// currency_code the exception is caught and the callback still reports
						// success without the payment log.
						JSONObject dataObject = t.getJSONObject("data");
						String price = dataObject.getString("price");
						String currency_code = dataObject
								.getString("currency_code");
						GameviewHandlerUtils
								.getInstance(activity)
								.logPayResult(
										activity.getApplicationContext(),
										orderId,
										currency_code,
										price,
										gamePayObj.getUserId(),
										gamePayObj.getCurrencyName());
					}
				} catch (Exception e) {
					// Posts the purchase JSON and the exception text so the failed reply can be
					// traced.
					HttpUtils.sendPostRequet("subject="+purchase.getOriginalJson()+"&error="+e.toString());
					Log.w(TAG, e);
				}

			} else {

				progressDialogs.setTitle("Angain Please Waiting...");

				if (!progressDialogs.isShowing()) {
					progressDialogs.show();
				}
				// Reports the purchase JSON to the error endpoint before offering a retry.
				GameviewHandlerUtils.PostError(purchase.getOriginalJson(),
						"多次请求支付失败");
				AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity)
						.setTitle(
								LangConfig.getInstance().findMessage(
										"gameview.pay.not.server.error"))
						.setCancelable(false)
						.setNegativeButton(
								LangConfig.getInstance().findMessage(
										"gameview.retry"),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Retry resends the stored purchase, and orderId as it
										// stands then, through doResult, which triggers this
										// callback again.
										doResult();
									}
								});
				try {
					aBuilder.show();
					aBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Returning false leaves key events to the dialog's default handling.
							return false;
						}
					});
				} catch (Exception e) {
					Log.w(TAG, e);
				}

			}
			// Runs after every reply, so the callback always receives a result, with code -1 after
			// a null reply even while the retry dialog is open.
			orderId = null;
			payChannelCallback.onResult(type, msg, money);
		}
	};

	/**
	 * Requires purchase to be set, which happens only after a successful consume.
	 */
	private void doResult() {
		Log.d(TAG,"sky doresult");
		GameviewHandlerUtils.getInstance(activity).googleResultCallBack(
				orderId, gamePayObj.getIdn(), gamePayObj.getZoneId(),
				gamePayObj.getRoleId(), "google", purchase.getOriginalJson(),
				purchase.getSignature(), handlerCallback);
	}

	@Override
	public void dispose() {
		try {
			Log.w(TAG, "Destroying helper.");
			// Nulling mHelper lets pending listeners and handleActivityResult see the disposed
			// state; it is also nulled when dispose throws.
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		} catch (Exception e) {
			Log.w(TAG, e);
			mHelper = null;
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// After dispose, activity results are dropped.
		if (mHelper != null)
			mHelper.handleActivityResult(requestCode, resultCode, data);
	}
}

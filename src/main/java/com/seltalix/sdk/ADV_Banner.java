/*
 * Shows a full-screen popup ad wall with Offers and Video tabs over a three-column grid of ad
 * networks, and opens the chosen network's offer wall or video once a server registration
 * succeeds. The constructor builds the view tree, and initGridView fills the button1, button2 and
 * gv fields. It then asks GameviewHandlerUtils for ad info, whose "data" array is filtered into a
 * Download list and a Video list, each wired to its tab button. A grid click stores AdsType and
 * AdsName, shows a progress dialog, installs replyHandler and starts registerRunnable on a new
 * thread. That thread builds an id, gives it to Adxmi and SponsorPay, POSTs it and sends the reply
 * back to replyHandler on the main thread.
 */
package com.seltalix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetro.xuanyuan.CommonUtil;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.video.VideoAdListener;
import net.adxmi.android.video.VideoAdManager;
import net.lanralor.sdk.net.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance owns one popup and its widgets. Several fields are written by UI-thread listeners
 * and read by the worker thread that registerRunnable runs on.
 */
public class ADV_Banner {

	/**
	 * Created at the very end of the constructor, after the content tree is complete. showAdsWall
	 * must not be called before the constructor returns.
	 */
	private PopupWindow popupWindowDialog;
	private RelativeLayout views;
	/**
	 * Assigned inside initGridView, so the constructor has to call initGridView before it sets
	 * text sizes and before either parse method attaches listeners.
	 */
	private Button button1, button2, button3;
	private GridView gv;
	/**
	 * Replaced every time a tab button is pressed. The grid item listener reads its data, so a
	 * clicked position always indexes the list of the tab currently shown.
	 */
	private MyAdapter adapter;
	private String user_id;
	private String roleID;
	private String zoneID;
	private String appID;
	private String extraParams;
	/**
	 * AdsName and AdsType are written on the UI thread when an item is clicked, then read by
	 * registerRunnable on the worker thread for the id hash and the POST body.
	 */
	private String AdsName;
	private String AdsType;
	private String mesg;
	private Activity activity;
	private WQ_SDK.WQ_Callback_AdsWall callbackAdsWall;
	/**
	 * im and tv always point at the cell built most recently by initItem. getView depends on that
	 * to set the label and icon of the cell it is returning.
	 */
	private ImageView im;
	private TextView tv;
	private String adsID;
	ProgressDialog progressDialog;
	private String fyberAppId;
	private String fyberAppToken;
	/**
	 * Recreated on every grid click. registerRunnable posts its reply to whichever handler this
	 * field holds when the request finishes.
	 */
	private Handler replyHandler = null;

	public ADV_Banner(Activity activity, String user_id, String roleID, String zoneID, String appID, String extraParams,
			WQ_SDK.WQ_Callback_AdsWall callbackAdsWall) {
		this.callbackAdsWall = callbackAdsWall;
		this.activity = activity;
		this.user_id = user_id;
		this.roleID = roleID;
		this.zoneID = zoneID;
		this.appID = appID;
		this.extraParams = extraParams;
		this.views = new RelativeLayout(activity);
		this.views.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.views.setGravity(Gravity.CENTER);
		// Keeps 90 px above and below the panel, so the root has tappable area outside the panel.
		this.views.setPadding(0, 90, 0, 90);
		this.views.addView(initGridView(activity));
		// Receives taps that no child view consumes. It closes the popup if it is showing and
		// always tells the host through dismissAdsWall.
		this.views.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowDialog.isShowing()) {
					popupWindowDialog.dismiss();
				}
				callbackAdsWall.dismissAdsWall();
			}
		});

		// Both parsers read the same JSON. Until this callback runs, the tab buttons and the grid
		// have no listeners. The grid also stays empty until a tab is pressed, because only the
		// tab listeners set an adapter.
		GameviewHandlerUtils.getInstance().advInfo(new HandlerCallback<JSONObject>() {
			@Override
			public void run(JSONObject t) {
				parseOffersJson(activity, t);
				parseVideoJson(activity, t);
			}
		});

		Configuration mConfiguration = activity.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation;
		// Runs after initGridView so the buttons exist. Any other orientation value leaves the
		// default text size.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			button1.setTextSize(20);
			button2.setTextSize(20);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			button1.setTextSize(18);
			button2.setTextSize(18);
		}

		// The focusable flag is true, so the popup takes focus while it is shown.
		popupWindowDialog = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

	}

	/**
	 * v only supplies the window to attach to. The popup is centred with zero offset.
	 */
	public void showAdsWall(View v) {
		popupWindowDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@SuppressLint("NewApi")
	private void parseVideoJson(final Context cons, JSONObject json) {

		final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {

				JSONObject ad = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("info", ad.getString("AdsType"));
				if (ad.getString("AdsType").equals("Video")) {
					if (ad.getString("Show").equals("1")) {
						map.put("isShow", ad.getInt("Show"));
						map.put("name", ad.getString("AdsName"));
						list.add(map);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 视频广告点击事件
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a fresh adapter over the same captured list on every press, then marks
				// Video blue and Offers dark.
				adapter = new MyAdapter(cons, list);
				gv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				button1.setTextColor(Color.parseColor("#0A0A0A"));
				button2.setTextColor(Color.parseColor("#429FFF"));

			}
		});

	}

	/**
	 * Builds one grid cell: a sixth of the screen width wide and 220 px high, with a 140 px icon
	 * that defaults to ads_adxmi and a one-line label. As a side effect it overwrites the im and
	 * tv fields.
	 */
	private LinearLayout initItem(Context context) {

		LinearLayout Litem = new LinearLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenW() / 6, 220);
		Litem.setLayoutParams(params);
		Litem.setOrientation(LinearLayout.VERTICAL);
		Litem.setGravity(Gravity.CENTER);

		im = new ImageView(context);
		im.setLayoutParams(new ViewGroup.LayoutParams(140, 140));
		im.setScaleType(ImageView.ScaleType.CENTER);
		im.setBackgroundResource(CommonUtil.getLayoutIdByIdentifier(context, "drawable", "ads_adxmi"));
		Litem.addView(im);

		Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int orientation = mConfiguration.orientation;

		tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setMaxLines(1);
		tv.setTextColor(Color.parseColor("#000000"));

		tv.setText("Adxmi");
		tv.setTextSize(13);
		tv.setGravity(Gravity.CENTER);

		Litem.addView(tv);

		return Litem;
	}

	@SuppressLint("NewApi")
	private void parseOffersJson(final Context con, JSONObject json) {

		final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {

				JSONObject ad = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("info", ad.getString("AdsType"));

				if (ad.getString("AdsType").equals("Download")) {
					if (ad.getString("Show").equals("1")) {
						map.put("isShow", ad.getInt("Show"));
						map.put("name", ad.getString("AdsName"));
						list.add(map);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 广告的点击事件
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter = new MyAdapter(con, list);
				gv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				button1.setTextColor(Color.parseColor("#429FFF"));
				button2.setTextColor(Color.parseColor("#0A0A0A"));

			}
		});

		// 列表项的点击事件弹出不同的广告
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the items of the tab shown, Offers or Video
				final ArrayList<HashMap<String, Object>> list = adapter.data;

				// The dialog stays up until replyHandler gets a message. That happens even when
				// the request fails, because the reply is then an empty string.
				showProgressDialog("Info", "Loading");
				AdsType = (String) list.get(position).get("info");
				AdsName = (String) list.get(position).get("name");
				// Created here on the UI thread, so handleMessage runs on the main thread, where
				// dialogs, activities and ad walls may be started.
				replyHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Bundle data = msg.getData();
						mesg = data.getString("yongqi");
						// the reply is in, whatever it says
						dismissProgressDialog();
						// The reply must equal "Success" exactly. A body of "Success\n" becomes
						// "Success" after readLine and matches, but "Success\nOK" becomes
						// "SuccessOK" and does not. Download items named anything other than Adxmi
						// or Fyber only close the dialog.
						if (list.get(position).get("info").equals("Download") && list.get(position).get("name").equals("Adxmi") && data.getString("yongqi").equals("Success")) {
							OffersManager.getInstance(con).showOffersWall();
						} else if (list.get(position).get("info").equals("Download") && list.get(position).get("name").equals("Fyber")
								&& data.getString("yongqi").equals("Success")) {
							clickedFyber();
						}
						// A Video item plays the Adxmi video on "Success" whatever its name. The
						// listener methods are empty, so playback results are not reported to
						// anyone.
						if (list.get(position).get("info").equals("Video")) {
							if (mesg.equals("Success")) {
								VideoAdManager.getInstance(con).showVideo(con, new VideoAdListener() {

									@Override
									public void onVideoPlayInterrupt() {

									}

									@Override
									public void onVideoPlayFail() {

									}

									@Override
									public void onVideoPlayComplete() {

									}

									@Override
									public void onVideoCallback(boolean arg0) {

									}
								});

							}

						}

					}
				};
				// Runs the network request off the UI thread. Every click starts a new thread on
				// the same shared Runnable instance.
				new Thread(registerRunnable).start();

			}
		});

	}

	/**
	 * Opens the SponsorPay offer wall activity. Its result comes back to the host activity's
	 * onActivityResult under request code 5689.
	 */
	private void clickedFyber() {
		Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(activity, true);
		activity.startActivityForResult(offerWallIntent, 5689);
	}

	/**
	 * Holds the maps built by the parse methods. The grid listener reads data directly, and
	 * getItem returns only the position, not the map.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> data;
		private Context context;

		private MyAdapter(Context context, ArrayList<HashMap<String, Object>> list_item) {
			this.context = context;
			this.data = list_item;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds a new cell on every call and ignores convertView. Because of that, im and tv
			// refer to this cell's views when they are set below. initItem must run before
			// setText.
			LinearLayout item = new LinearLayout(context);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundColor(Color.parseColor("#F7F7F7"));
			item.addView(initItem(context));

			tv.setText((String) data.get(position).get("name"));

			// Names other than Adxmi and Fyber keep the ads_adxmi icon that initItem set.
			if (data.get(position).get("name").equals("Adxmi")) {
				im.setBackgroundResource(CommonUtil.getLayoutIdByIdentifier(context, "drawable", "ads_adxmi"));

			} else if (data.get(position).get("name").equals("Fyber")) {
				im.setBackgroundResource(CommonUtil.getLayoutIdByIdentifier(context, "drawable", "fyber"));
			}

			return item;
		}
	}

	/**
	 * nextInt(9000) yields 0 to 8999, so the result always has four digits, from 1000 to 9999.
	 */
	private int randInt() {

		Random rand = new Random(); //生成Random类

		return rand.nextInt(9000) + 1000; //调用方法生成随机数
	}

	/**
	 * Builds an id from a four-digit random number, then the MD5 of user_id, roleID, zoneID,
	 * appID, AdsName, AdsType, the device id and a second random number, then the Unix seconds. A
	 * null user_id is appended as "null". The same id goes to both Adxmi managers, SponsorPay and
	 * the server.
	 */
	Runnable registerRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			Bundle datas = new Bundle();

			String adsID = new StringBuilder(String.valueOf(randInt()))
					.append(toMD5(new StringBuilder(String.valueOf(user_id)).append(roleID).append(zoneID).append(appID)
							.append(AdsName).append(AdsType).append(getIMEI()).append(randInt()).toString()))
					.append(getUnixTime()).toString();
			OffersManager.getInstance(activity).setCustomUserId(adsID);
			VideoAdManager.getInstance(activity).setCustomUserId(adsID);
			try {
				// Any RuntimeException from SponsorPay.start is only logged, so the POST still
				// goes out.
				SponsorPay.start(fyberAppId, adsID, fyberAppToken, activity);
			} catch (final RuntimeException e) {
				e.printStackTrace();
			}
			// Joined as key=value pairs in a form-style body, with each value inserted as it
			// stands.
			String params = "adsID=" + adsID + "&userID=" + user_id + "&roleID=" + roleID + "&zoneID=" + zoneID + "&appID=" + appID + "&extraParams="
					+ extraParams + "&adsName=" + AdsName + "&adsType=" + AdsType;
			// Blocks this worker thread for up to the connection timeouts. The result is "" when
			// the request fails before any line is read.
			String reply = sendPostRequet(params);
			datas.putString("yongqi", reply);
			msg.setData(datas);
			replyHandler.sendMessage(msg);
		}
	};

	/**
	 * Sizes use integer division before multiplying. In portrait on a 1080 px-wide screen, the
	 * panel is 1080/11*10 = 980 wide and 1080/10*9 = 972 high, and the tab bar is 1080/9 = 120
	 * high. Landscape uses 2/3 and 3/5 of the width, with a bar of width/10.
	 */
	private LinearLayout initGridView(Context context) {

		Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation;
		LinearLayout jack = new LinearLayout(context);

		LinearLayout lybutton = new LinearLayout(context);

		//设置背景颜色
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			jack.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenW() / 3 * 2, ScreenUtils.getScreenW() / 5 * 3, 9));
			jack.setBackgroundResource(CommonUtil.getLayoutIdByIdentifier(context, "drawable", "rounded_background"));
			jack.setPadding(18, 18, 18, 18);
			jack.setOrientation(LinearLayout.VERTICAL);

			lybutton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenW() / 10 * 1, 1));
			lybutton.setOrientation(LinearLayout.HORIZONTAL);
			lybutton.setBackgroundColor(Color.parseColor("#FFFFFF"));
			lybutton.setGravity(Gravity.CENTER);
			jack.addView(lybutton);

		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			jack.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenW() / 11 * 10, ScreenUtils.getScreenW() / 10 * 9, 9));
			jack.setBackgroundResource(CommonUtil.getLayoutIdByIdentifier(context, "drawable", "rounded_background"));
			jack.setOrientation(LinearLayout.VERTICAL);
			jack.setPadding(14, 14, 14, 14);

			lybutton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenW() / 9 * 1, 1));
			lybutton.setBackgroundColor(Color.parseColor("#FAFFFF"));
			lybutton.setGravity(Gravity.CENTER);
			lybutton.setOrientation(LinearLayout.HORIZONTAL);
			jack.addView(lybutton);
		}

		button1 = new Button(context);
		button1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		button1.setText("Offers");
		button1.setTextColor(Color.parseColor("#429FFF"));
		button1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		lybutton.addView(button1);

		ImageView imgs1 = new ImageView(context);
		imgs1.setLayoutParams(new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
		imgs1.setBackgroundColor(Color.parseColor("#C7C7C7"));
		lybutton.addView(imgs1);

		button2 = new Button(context);
		button2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		button2.setText("Video");
		button2.setBackgroundColor(Color.parseColor("#FFFFFF"));
		lybutton.addView(button2);

		ImageView imgs3 = new ImageView(context);
		imgs3.setLayoutParams(new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
		imgs3.setBackgroundColor(Color.parseColor("#C7C7C7"));
		lybutton.addView(imgs3);

		// A 160×120 container for the close icon. Neither it nor the icon gets a listener here.
		LinearLayout close = new LinearLayout(context);
		close.setLayoutParams(new ViewGroup.LayoutParams(160, 120));

		close.setGravity(Gravity.CENTER);
		lybutton.addView(close);

		ImageView imgs2 = new ImageView(context);
		imgs2.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
		imgs2.setPadding(30, 0, 0, 0);
		imgs2.setScaleType(ImageView.ScaleType.CENTER);
		imgs2.setBackgroundResource(CommonUtil.getLayoutIdByIdentifier(context, "drawable", "close"));
		close.addView(imgs2);

		LinearLayout lin = new LinearLayout(context);
		// Height of the grid area. With a 1080 px width, that is 1080/45*24 = 576 px.
		ViewGroup.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenW() / 45 * 24, 8);
		lin.setLayoutParams(pLayoutParams);
		lin.setOrientation(LinearLayout.VERTICAL);

		lin.setGravity(Gravity.CENTER);
		jack.addView(lin);

		gv = new GridView(context);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gv.setBackgroundColor(Color.parseColor("#D5D5D5"));
		gv.setGravity(Gravity.CENTER_HORIZONTAL);
		gv.setPadding(10, 8, 10, 0);

		gv.setNumColumns(3);
		gv.setVerticalSpacing(2);
		gv.setHorizontalSpacing(2);

		// A transparent selector stops the grid from drawing a pressed highlight over cells.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lin.addView(gv);

		return jack;
	}

	/**
	 * Only stores the credentials. SponsorPay.start reads them on every grid click, so this has to
	 * be called before a click for them to be used.
	 */
	public void initFyber(String AppID, String AppToken) {
		this.fyberAppId = AppID;
		this.fyberAppToken = AppToken;
	}

	/**
	 * Initialises Adxmi, reports an app launch, preloads a video and turns on server callbacks for
	 * offers and video. This has to run before an offer wall or video can be shown.
	 */
	public void initAdxmi(String AppID, String AppSecret) {

		AdManager.getInstance(activity).init(AppID, AppSecret);
		OffersManager.getInstance(activity).onAppLaunch();
		VideoAdManager.getInstance(activity).requestVideoAd();
		OffersManager.setUsingServerCallBack(true);
		VideoAdManager.setUsingServerCallBack(true);
	}

	/**
	 * Sends param as the body with 20 s connect and read timeouts. Setting doOutput makes an HTTP
	 * connection use POST. The response is read as UTF-8, with lines joined without separators.
	 * Any exception is logged, and whatever was read so far is returned.
	 */
	private String sendPostRequet(String param) {

		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		String url = "https://ads.example/ads_sy_games.php";
		try {
			URL realUrl = new URL(url);
			URLConnection conn = realUrl.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			out.flush();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	public String toMD5(String s) {
		return MD5.toMD5(s);
	}

	/**
	 * Whole seconds since the epoch as a decimal string. The milliseconds are truncated by the
	 * integer division.
	 */
	public String getUnixTime() {
		long timestamp = System.currentTimeMillis() / 1000;
		return Long.toString(timestamp);
	}

	/**
	 * Both switch branches call getDeviceId, so the phone type never changes the result. The value
	 * stays "" only when the call throws.
	 */
	public String getIMEI() {
		String imei = "";

		TelephonyManager m_telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		int deviceType = m_telephonyManager.getPhoneType();
		try {
			switch (deviceType) {
			case (TelephonyManager.PHONE_TYPE_GSM):
				imei = m_telephonyManager.getDeviceId();
				break;
			default:
				imei = m_telephonyManager.getDeviceId();
			}
		} catch (SecurityException e) {
			// no phone-state permission, as on recent Android: the id goes without the IMEI
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * Keeps only the newest dialog in progressDialog. dismissProgressDialog closes that one, so an
	 * earlier dialog opened by a fast second click stays open.
	 */
	public void showProgressDialog(final String dialog_Title, final String dialog_Message) {

		progressDialog = ProgressDialog.show(activity, dialog_Title, dialog_Message);
	}

	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}

}

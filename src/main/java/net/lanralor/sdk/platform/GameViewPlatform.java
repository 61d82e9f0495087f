/*
 * Connects the GameView SDK to the platform layer by starting it in init, running its login and
 * pay screens, and sending role data to it. A GameView login is checked by the game server through
 * LoginHttpAsyncTask. A payment first asks the server for an order through
 * ThirdPartyOrderHttpAsyncTask, and the returned map comes back through parseOrderInfo, which
 * opens GameView payment and maps its result code to CallbackHandler. Role data and the member id
 * are held in fields, so whichever of sendGameData and login finishes second reports the role.
 * init must run first, because mActivity is set only there.
 */
package net.lanralor.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.seltalix.sdk.ExitCallBack;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.LoginCallback;
import com.seltalix.sdk.PayResultCallback;

import java.util.HashMap;

import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.charge.common.ChargeMsgHandler;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.net.RequestBean;
import net.lanralor.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameViewPlatform extends ThirdPartPlatform {

	private String mAppId;// 东南亚游戏的App_id
	private String mAppSecret;// 东南亚的App_Secret
	private String appflyerId;
	private String fbId;
	/**
	 * RoleId, ZoneId and Level come from sendGameData and MemberId from a login; null means not
	 * yet known.
	 */
	private String RoleId;//游戏上报的角色id
	private String ZoneId;//游戏上报的区Id
	private String Level;//游戏上报的角色等级
	private String MemberId;//登录的GameView会员id
	/**
	 * Set only by init and used by doLogin, parseOrderInfo and exit, which all need it non-null.
	 */
	private Activity mActivity;

	/**
	 * Each value is cast to String, so a key holding another type throws ClassCastException, while
	 * a missing key leaves the field null; a null map fails at the log call.
	 */
	@Override
	public void init(Activity act, HashMap paramMap) {
		mActivity = act;
		Log.i("test", "东南亚初init参数===" + paramMap.toString());
		this.mAppId = (String) paramMap.get("app_id");
		this.mAppSecret = (String) paramMap.get("app_secret");
		this.appflyerId = (String) paramMap.get("appflyerid");
		this.fbId = (String) paramMap.get("fbid");
		// The display flags are set around initialSdk, and AppsFlyer is started before it with the
		// id read above.
		GameviewHandlerUtils.setGoogle_show(false);
		GameviewHandlerUtils.appsflyInit(appflyerId);
		GameviewHandlerUtils.initialSdk(mAppId, mAppSecret, true, 2, 2, act);
		GameviewHandlerUtils.setIconVisitable(true);
	}
	
	/**
	 * Stores the role fields even before login, so doLogin can send them once the member id is
	 * known.
	 */
	@Override
	public void sendGameData(String extDataJsonStr) {
		//游戏在登录完之后，选择区服及角色时，调用该接口上报游戏数据
		try {
			JSONObject jsonExtDataObj = new JSONObject(extDataJsonStr);
			 // Strings and numbers are both read as text. A missing key jumps to the catch, and
			 // fields set before it keep their new values.
			 RoleId= jsonExtDataObj.getString("roleId");//游戏中角色id
			 ZoneId= jsonExtDataObj.getString("zoneId");//游戏的所在区id
			 Level= jsonExtDataObj.getString("level");//游戏角色的等级
			 Log.i("RoleId--角色id",RoleId);
			 Log.i("ZoneId--角色所在区ID",ZoneId);
			 Log.i("Level--角色等级",Level);
			 // After a login the role goes to GameView at once.
			 if (MemberId != null) {
				 GameviewHandlerUtils.getInstance().SendGameData(MemberId, ZoneId, RoleId, Level, null);
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * isWindow is ignored, and only a successful GameView login is handled here.
	 */
	@Override
	public void doLogin(boolean isWindow) {
		GameviewHandlerUtils.startLogin(mActivity, new LoginCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				// A missing Bundle key gives null, which is passed on unchanged to the server
				// request.
				String memberid = bundle.getString("MemberIDN");
				String third_session = bundle.getString("LoginID");
				String game_name = bundle.getString("GameID");
				String authorize = bundle.getString("Token");//令牌
				String balancePoint = bundle.getString("BalancePoint");//积分点数
				RequestBean request = AuthMsgHandler
						.createGameViewLoginRequest(memberid,third_session,game_name,authorize,balancePoint);
				// Server verification runs asynchronously, and role data is reported at once
				// without waiting for it. If sendGameData has not run yet, the role is reported
				// when it does.
				new LoginHttpAsyncTask(mActivity).execute(request);
				MemberId = memberid;
				if (RoleId != null) {
					GameviewHandlerUtils.getInstance().SendGameData(memberid, ZoneId, RoleId, Level, null);
					Log.i("SendGameData",memberid+ZoneId+RoleId+Level);
				}
			}
		});
	}
	
	/**
	 * productid and productname are not used; only extraparam and amount go into the order
	 * request.
	 */
	@Override
	public void doPay(Context context, String productid, String productname, double amount, String extraparam) {
		ChargeChannel chargeChannel = new ChargeChannel();
		chargeChannel.setGameServerParam(extraparam);
		chargeChannel.setMoney(amount);
		// Fixed charge and pay type codes are sent to the order server as they stand.
		chargeChannel.setChargeType(75);
		chargeChannel.setPayType(77);
		// GoodSDK.currentUser is set only after the login is verified, so paying before that fails
		// on a null user.
		RequestBean request = ChargeMsgHandler.createThirdPartyOrderRequest(GoodSDK.currentUser.getUserId(), chargeChannel);
		new ThirdPartyOrderHttpAsyncTask(context, chargeChannel).execute(request);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	protected void parseOrderInfo(final ChargeChannel chargeChannel, HashMap orderInfoMap) {
		LogUtil.d("orderInfoMap","orderInfoMap = "+orderInfoMap);
		// 获取服务器id
		String serverId = (String)orderInfoMap.get("zoneId");
		// 获取角色id
		String roleId = (String) orderInfoMap.get("roleId");
		// 订单金额
		int amount = Integer.parseInt((String)orderInfoMap.get("currency"));
		// 通知信息
		String notifyData = (String) orderInfoMap.get("extraparam1");
		Log.i("orderInfoMap",serverId+roleId+amount+notifyData);
		GameviewHandlerUtils.startPay(mActivity, serverId, roleId, amount, notifyData, new PayResultCallback() {

			@Override
			public void payResultCallback(int code, String message, int amount) {
				LogUtil.i("payResultCallback", "code=" + code + ",message="
						+ message + ",currency=" + amount);
				// Ensures onChargeFailure always gets a message.
				if (null == message) {
					message = "未知错误";
				}
				// Only CODE_SUCCESS counts as success, and the ChargeChannel from doPay is passed
				// back unchanged.
				if (code == GameviewHandlerUtils.CODE_SUCCESS) {
					CallbackHandler.onChargeSuccess(chargeChannel);
				} else {
					CallbackHandler.onChargeFailure(code, message);
				}

			}
		});
	}

	@Override
	public void logout(Context context) {
	}

	@Override
	public void entryUserCenter() {
	}

	@Override
	public void entryBbs() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStop() {
	}

	/**
	 * The context argument is not used; GameView shows its exit flow on mActivity, and the process
	 * ends only when that flow calls back.
	 */
	@Override
	public void exit(Context context) {
		GameviewHandlerUtils.exitGame(mActivity, new ExitCallBack() {
			
			@Override
			public void exit() {
				System.exit(0);
			}
		});
	}
}

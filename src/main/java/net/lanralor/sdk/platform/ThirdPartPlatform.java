/*
 * Base class for third-party platform adapters: subclasses must supply init, login, pay, logout,
 * several lifecycle calls, forum and user-center entry, and parseOrderInfo, while the other hooks
 * do nothing or return null or false. Two inner HTTP tasks bring server replies back. The order
 * task hands a successful order map to the subclass's parseOrderInfo, and the login task stores
 * the verified user and reports the login. Both report failure to CallbackHandler with the task's
 * error code and message.
 */
package net.lanralor.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvavan.util.Jack_Save;

import java.util.HashMap;
import java.util.Set;

import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.net.HttpAsyncTask;
import net.lanralor.sdk.util.LogUtil;

/**
 * 第三方平台对象基类
 */
public abstract class ThirdPartPlatform {
	
	
	/**
	 * 平台初始化
	 */
	public abstract void init(Activity activity, HashMap initParams);
	
	/**
	 * 开放同玩参数
	 */
	public void sendGameData(String extDataJsonStr){
		
	}
	
	/**
	 * 执行登陆
	 */
	public abstract void doLogin(boolean isWindow);
	
	/**
	 * 第二次登陆，如果游戏选服务器
	 */
	public  void doLoginSecond(boolean isWindow){
		
	}
	
	/**
	 * 第三方PUSH接口
	 */
	public  void  setAlias(String AliasName){
		
	}
	
	/**
	 * 第三方PUSH 极操作接口
	 */
	public void setTagsAndAlias(String alias,Set<String> tags){
		
	}
	
	
	/**
	 * 获取Push 设备ID
	 */
	
	public  String getRegisterId(){
		// Callers must handle null unless a subclass overrides this.
		return null;
		
	}
	
	/**
	 * Returns null unless overridden.
	 */
	public  String getAppId(){
		return null;
		
	}
	
	
	/**
	 * 执行支付
	 */
	public abstract void doPay(Context context, String productid, String productname, double amount, String extraparam);

	public void more(Context context) {
	}

	public abstract void logout(Context context);
	
	public void exit(Context context) {
	}

	/*
	 * 游戏周生命期
	 */

	public abstract void onCreate();

	public void onPause(){};
	
	public abstract void onResume();

	public abstract void onStop();

	public abstract void onDestroy();

	public void onNewIntent(Intent intent){};
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){};
	/*
	 * 游戏论坛
	 */
	public abstract void entryBbs();
	/*
	 * 用户中心
	 */
	public abstract void entryUserCenter();
	/*
	 * 客服中心
	 */
	public  void CSCenter(){
		
	}
	/*
	 * 分享
	 */
	public void share(String paramJson){
		
	}
	/*
	 * 绑定游客帐号
	 */
	public  void bindGuestUser(){
		
	}
	/*
	 * 换服
	 */
	public  void changeService(CallbackHandler.onChangeServiceSucessListener ChangeServiceSucessListener){
		
	}
	/*
	 * 检查服务器状态
	 */
	
	public  void checkServiceState(CallbackHandler.onCheckedResultListener checkedResultListener){
		
	}
		
	/**
	 * Defaults to not bound.
	 */
	public boolean isBind(){
		return false;
		
	}
		
	
	/*
	 * 绑定帐号成功后的回调
	 */
	public  void setOnBindAccountSucessListener(CallbackHandler.OnBindAccountSucessListener listener){
		
    }
	
	/**
	 * Non-static inner class, so parseOrderInfo reaches the platform instance that started the
	 * order.
	 */
	protected class  ThirdPartyOrderHttpAsyncTask extends HttpAsyncTask<HashMap>{
		
		/**
		 * The channel built by doPay, carried unchanged to parseOrderInfo.
		 */
		private final ChargeChannel mChargeChannel;

		public ThirdPartyOrderHttpAsyncTask(Context ctx, ChargeChannel chargeChannel) {
			super(ctx);
			mChargeChannel = chargeChannel;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			// The base handling runs first; then a null result means the order request failed, and
			// the task's error code and message are reported.
			super.onPostExecute(result);
			//解析result信息
			if(result == null){
				CallbackHandler.onChargeFailure(getErrorCode(), getErrorMsg());
			}else{
				parseOrderInfo(mChargeChannel, result);
			}
		}
	}
	
	/**
	 * Runs on the main thread after the order task, and only with a non-null order map.
	 */
	protected abstract void parseOrderInfo(ChargeChannel chargeChannel, HashMap result);
	
	protected class LoginHttpAsyncTask extends HttpAsyncTask<UserInfo>{

		/**
		 * Kept so Jack_Save can store the user id on success.
		 */
		private Context mContext;

		public LoginHttpAsyncTask(Context ctx) {
			super(ctx);
			mContext = ctx;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * A null result means verification failed, and the login failure is reported with the
		 * task's error code and message.
		 */
		@Override
		protected void onPostExecute(UserInfo result) {
			super.onPostExecute(result);
			LogUtil.iT("用户登陆sdk验证结果result",result+"");
			if(result == null){
				CallbackHandler.onLoginFailure(getErrorCode(), getErrorMsg());
			}else{
				// currentUser is set before onLoginSuccess, so listeners and later doPay calls can
				// read it. UserId is also saved through Jack_Save under "UserId".
				GoodSDK.currentUser = result;
				new Jack_Save(mContext).saveString("UserId", result.getUserId());
				CallbackHandler.onLoginSuccess(result.getUserId(), result.getUserName(), result.getToken());
			}
		}
	}
}

/*
 * Bootstraps a singleton platform object for an Android game. init builds the GameController from
 * a run config, passes any stored install referrer to the statistics manager, and then does one of
 * two things: it creates this class and runs an optional version check, or it reflectively builds
 * a proxy subclass named by the "extraSDK" attribute. Completion codes go to the caller's
 * callback. Instance methods forward activity lifecycle and result calls as events through the
 * controller's event manager. release dispatches a release event and then clears both the
 * controller and the instance.
 */
package com.syvimex.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.impl.PaymentManagerImpl;
import com.syvimex.engine.manager.impl.ToolBarManagerImpl;
import com.syvimex.engine.manager.impl.UserManagerImpl;
import com.syvimex.event.Handle;
import com.syvimex.event.PlatformReleaseEvent;
import com.syvimex.event.exevent.ActivityResultEvent;
import com.syvimex.event.exevent.ActivityStartEvent;
import com.syvimex.event.exevent.ActivityStopEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.engine.controller.Heartbeat;
import com.syvimex.manager.ExceptionManager;
import com.syvimex.manager.PaymentManager;
import com.syvimex.manager.ToolBarManager;
import com.syvimex.manager.UserManager;
import com.syvimex.network.CheckVersionRequest;
import com.syvimex.service.DownloadService;
import com.syvimex.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台接口基类<br>
 * 负责基本功能
 */
public class SyvimexPlatform {
	
	/**
	 * 初始化回调接口
	 */
	public static interface PlatformInitCompleteCallback{
		
		/**
		 * Of these codes, this class itself passes only SUCCESS and INIT_FAILED.
		 */
		int SUCCESS = 0;
		int NETWORK_FAILED = -1;
		int INIT_FAILED = -2;
		int WRONG_CONFIG = -3;
		
		/**
		 * 初始化完成,可以使用{@link SyvimexPlatform}调用平台功能
		 * @param resultCode 返回代码,成功为SUCCESS,
		 * 其他为发生错误.
		 */
		void onPlatformInitComplete(int resultCode);
		
	}
	
	
	/**
	 * Assigned by init, either directly or through a proxy, and cleared by release. getInstance
	 * throws while it is null, which includes after a failed proxy construction on a first init.
	 */
	protected static SyvimexPlatform instance;
	
	/**
	 * Filled by createManager during construction; because createManager is protected, subclasses
	 * can override it to supply other implementations.
	 */
	protected UserManager userManager;
	protected PaymentManager paymentManager;
	protected ToolBarManager toolBarManager;
	
	
	/**
	 * Stored so that checkVersion's background thread can still report the outcome after the
	 * constructor has returned.
	 */
	protected PlatformInitCompleteCallback callback;
	
	public static SyvimexPlatform getInstance(){
		if(instance==null){
			throw new RuntimeException("SyvimexPlatform has not init.");
		}
		return instance;
	}
	
	/**
	 * 初始化Sevenga平台,生成{@link SyvimexPlatform}对象并初始化相关管理类<br>
	 * @param config
	 * @param callback 初始化完成之后的回调接口
	 */
	public static void init(SyvimexRunConfig config,PlatformInitCompleteCallback callback){
		// The controller must exist and hold its context before anything below runs, since
		// referrer reading, createManager and the update dialogs all reach it through
		// GameController.getInstance().
		GameController.controller = new GameController(config);
		GameController.attachContext(config.getContext());
		GameController.applyConfig(config);
		
		Map<String,String> referrer = null; 
		Context context = GameController.getInstance().getContext();
		// Uses the application context to read the "SyvimexReferrer" preference file when one is
		// available.
		if(context.getApplicationContext()!=null){
			context = GameController.getInstance().getContext().getApplicationContext();
		}
		String referrerStr = context.getSharedPreferences("SyvimexReferrer", Context.MODE_PRIVATE).getString("Referrer",null);
		// The referrer is forwarded only once: its key is removed right after reading, so a later
		// init passes a null referrer map.
		if(referrerStr!=null){
			referrer = new HashMap<String, String>();
			referrer.put("android_referrer", referrerStr);
			
			//读取完成后删除
			SharedPreferences.Editor editor = GameController.getInstance().getContext().getSharedPreferences("SyvimexReferrer", Context.MODE_PRIVATE).edit();
			editor.remove("Referrer");
			// commit writes synchronously, so the key is already gone before statistics are
			// configured.
			editor.commit();
		}
		// Statistics are configured before the platform object is created, whether or not a
		// referrer was found; the map is null when none was stored.
		GameController.controller.statisticsManager.configure(2,
				referrer);
		
		String extraSDK = config.getExtraAttribute("extraSDK");
		// A null, blank or "Syvimex" value selects the built-in platform. For example, "Foo" loads
		// com.syvimex.engine.sdkproxy.FooPlatformProxy, which needs a public (SyvimexRunConfig,
		// PlatformInitCompleteCallback) constructor and must be a SyvimexPlatform subclass. This
		// branch does not call checkVersion.
		if(extraSDK==null || extraSDK.trim().equals("") || extraSDK.equals("Syvimex")){
			instance = new SyvimexPlatform(config, callback);
			instance.checkVersion(config.enableCheckVersion());
		}else{
			try{
				Class<?> cls = Class.forName("com.syvimex.engine.sdkproxy."+extraSDK+"PlatformProxy");
				Constructor<?> constructor = cls.getConstructor(SyvimexRunConfig.class,PlatformInitCompleteCallback.class);
				instance = (SyvimexPlatform) constructor.newInstance(config,callback);
			}catch(Exception ex){
				Logger.warn("SyvimexPlatform", "Init SDK Failed : "+extraSDK);
				Logger.logException(ex);
				callback.onPlatformInitComplete(PlatformInitCompleteCallback.INIT_FAILED);
			}
		}
		
		// Sent after either branch, including after a failed proxy construction.
		Intent intent = new Intent();
		intent.setAction("syvimex.test");
		config.getContext().sendOrderedBroadcast(intent, null);
	}

	/**
	 * 使用XML中的配置初始化Sevenga平台
	 * 生成{@link SyvimexPlatform}对象并初始化相关管理类<br>
	 * @param context
	 * @param callback 初始化完成之后的回调接口
	 */
	public static void init(Context context, PlatformInitCompleteCallback callback){
		// Reads the config from XML resources and then follows the same path as the config-based
		// init.
		SyvimexRunConfig config = SyvimexRunConfig.initFromXML(context);
		init(config, callback);
	}
	
	public static void release(){
		if(GameController.controller!=null){
			// The event is dispatched while the controller is still alive, so handlers such as the
			// toolbar release registered in createManager can run before destroy.
			GameController.controller.eventManager.dispatchEvent(new PlatformReleaseEvent());
			
			GameController.destroy();
			GameController.controller=null;
		}
		
		// Null checks make a second release call, or a call before init, a no-op.
		if(instance!=null){
			instance=null;
		}
	}
	
	public SyvimexPlatform(SyvimexRunConfig config,
			PlatformInitCompleteCallback callback) {
		// This constructor does not read config.
		super();
		
		this.callback = callback;
		createManager();
	}
	
	/**
	 * 在Activity启动时调用
	 */
	public void onActivityStart(){
		GameController.getInstance().eventManager.dispatchEvent(new ActivityStartEvent());	
		
		// Heartbeat.acquire here pairs with Heartbeat.release in onActivityStop.
		Heartbeat.acquire();
	}
	
	/**
	 * 在Activity停止时调用
	 */
	public void onActivityStop(){
		GameController.getInstance().eventManager.dispatchEvent(new ActivityStopEvent());
		
		Heartbeat.release();
	}
	
	/**
	 * 在Activity onActivityResult回调里面调用
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		GameController.getInstance().eventManager.dispatchEvent(new ActivityResultEvent(requestCode, resultCode, data));
	}
	
	public void registerEventHandler(EventHandler handler){
		GameController.getInstance().eventManager.registerEventHandler(handler);
	}
	
	public void unRegisterEventHandler(EventHandler handler){
		GameController.getInstance().eventManager.unRegisterEventHandler(handler);
	}
	
	public void sendActionInfo(String actionType,String objectType,Map<String,String> params){
		// All params are flattened into one JSON string under "event_detail". For example,
		// {level=3} is submitted as event_detail = {"level":"3"}.
		JSONObject object = new JSONObject(params);
		Map<String,String> submitParams = new HashMap<String, String>();
		submitParams.put("event_detail", object.toString());
		
		GameController.getInstance().statisticsManager.logAction(actionType, objectType, submitParams);
	}
	
	/**
	 * 外部用户登录成功后执行的回调
	 * @param openId	{@link String}	用户的OpenId
	 * @param pf		{@link String}	平台标识
	 */
	public void notifyLoginSuccess(String openId, String pf){
		// Argument order differs from this method's: pf goes first, then openId, then two empty
		// strings.
		GameController.getInstance().userSession.login(pf, openId, "", "");
	}
	
	
	/**
	 * 获取用户管理器
	 */
	public UserManager getUserManager(){
		return userManager;
	}
	
	/**
	 * 获取异常管理器
	 */
	public ExceptionManager getExceptionManager(){
		return GameController.getInstance().exceptionManager;
	}
	
	/**
	 * 获取充值管理器
	 */
	public PaymentManager getPaymentManager(){
		return paymentManager;
	}
	
	/**
	 * 获取工具条管理器
	 */
	public ToolBarManager getToolBarManager(){
		return toolBarManager;
	}
	
	protected void createManager(){
		userManager = new UserManagerImpl();
		paymentManager = new PaymentManagerImpl();
		// The toolbar manager takes the controller's context; the handler below releases it when
		// release() dispatches PlatformReleaseEvent.
		toolBarManager = new ToolBarManagerImpl(GameController.getInstance().getContext());
		registerEventHandler(new EventHandler() {
			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent event) {
				toolBarManager.release();
			}
		});
	}
	
	/**
	 * Only the latest-version and no-check paths invoke the callback, and both do so on a new
	 * thread. When a newer version is found or the check fails, the user is shown a dialog whose
	 * buttons close the controller instead.
	 */
	protected void checkVersion(boolean doCheck){
		
		if(doCheck){
			new Thread(){
				public final void run() {
					CheckVersionRequest request = new CheckVersionRequest(){
						@Override
						protected final void onDataReceived(final JSONObject data) {
							Logger.info("onNewVersion : "+data);
							GameController.getInstance().runOnUiThread(new Runnable() {
								public final void run() {
									new AlertDialog.Builder(
											GameController.getInstance().getContext())
											.setTitle("检查更新")
											.setMessage("检查到新版本,现在进行更新吗?")
											.setPositiveButton("更新",
													new DialogInterface.OnClickListener() {
														public final void onClick(
																DialogInterface dialog, int which) {
															Context context = GameController.getInstance().getContext();
															Intent intent = new Intent(context, DownloadService.class);
															
															// Fields missing from the response become empty
															// strings through optString before being handed to
															// DownloadService.
															intent.putExtra("download_url", data.optString("download_url"));
															intent.putExtra("size", data.optString("size"));
															intent.putExtra("version_name", data.optString("version_name"));
															intent.putExtra("version_code", data.optString("version_code"));
															intent.putExtra("description", data.optString("description"));
															
															context.startService(intent);
															// The game closes right after the download service
															// starts.
															GameController.getInstance().close();
														}

													})
											.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														public final void onClick(
																DialogInterface dialog, int which) {
															GameController.getInstance().close();
														}
													}).create().show();
								}});
						}
	
						@Override
						protected final void onRequestSucceeded() {
							Logger.debug("onLastestVersion");
							
							// Runs on the request thread, not the UI thread.
							callback.onPlatformInitComplete(PlatformInitCompleteCallback.SUCCESS);
						}
	
						@Override
						protected final void onRequestFailed(final int failCode) {
							Logger.debug("onCheckVersionFailed : " + failCode);
							
							GameController.getInstance().runOnUiThread(new Runnable() {
								public final void run() {
									new AlertDialog.Builder(
											GameController.getInstance().getContext())
											.setTitle("检查更新")
											.setMessage("检查更新失败.")
											.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {
														public final void onClick(
																DialogInterface dialog, int which) {
															// Acknowledging the failure closes the game rather
															// than continuing without the check.
															GameController.getInstance().close();
														}
													}).create().show();
								}});
						}
					};
					request.request();
				};
			}.start();
		}else{
			new Thread(){
				public final void run() {
					// Even without a check, SUCCESS is delivered on a separate thread, so callers
					// see the same threading as on the checked path.
					callback.onPlatformInitComplete(PlatformInitCompleteCallback.SUCCESS);
				};
			}.start();
		}

	}
	
}

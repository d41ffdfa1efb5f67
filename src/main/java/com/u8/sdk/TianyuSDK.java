/*
 * Connects the BzSDK framework to TYRSDK through one lazily created instance whose activity, init
 * flag and login state are shared by the user and pay wrappers. initSDK(Activity, SDKParams) runs
 * first to store the activity, then replays early lifecycle calls and installs an adapter that
 * relays later ones. login() runs TYRInit once on the main thread, and the listener it registers
 * turns login, logout, account-switch and payment outcomes into BzSDK callbacks. pay() and
 * submitGameData() copy game-side order and role data into TYRSDK beans, and exit() lets TYRSDK
 * decide how the app closes.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.bzsuper.sdk.UserExtraData;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import org.json.JSONObject;

public class TianyuSDK {
	/**
	 * Created on the first getInstance() call; TianyuUser and TianyuPay both reach TYRSDK through
	 * this one object, so context, isInit and state are shared between them.
	 */
	private static TianyuSDK instance = null;
	/**
	 * Activity passed to every TYRSDK call; it stays null until initSDK(Activity, SDKParams) sets
	 * it.
	 */
	private Activity context;
	/**
	 * Set only after TYRInit reports state 1, and cleared by the channel's logout or
	 * account-switch callbacks; it decides whether login() calls TYRInit again.
	 */
	private boolean isInit = false;
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	/**
	 * Ordinals are compared, so the enum order matters: isLogined() and login() test ranks, not
	 * exact values.
	 */
	private SDKState state = SDKState.StateDefault;

	public static TianyuSDK getInstance() {
		if (instance == null) {
			instance = new TianyuSDK();
		}
		return instance;
	}
	
	private void parseSDKParams(SDKParams params) {
		
	}
	
	private TianyuSDK() {

	}
	
	/**
	 * Relaunches the app: it looks up the package's launch intent, starts it with
	 * FLAG_ACTIVITY_CLEAR_TOP, then kills the current process; if the package manager or launch
	 * intent is missing, nothing happens.
	 */
	public static void restartApp(Context context) 
    { 
         

         
        PackageManager pm = context.getPackageManager(); 



        if (pm == null) 
        { 
             
            return; 
        } 

         

        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName()); 
            
        if (launchIntent != null) 
        { 

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            context.startActivity(launchIntent); 
            android.os.Process.killProcess(android.os.Process.myPid());
        } 
    } 
	
	/**
	 * TYRSDK chooses the exit path: onGameExcit shows TYRSDK's common exit dialog, while
	 * onChannelExcit finishes the activity, ignoring any exception from finish(), and then ends
	 * the process with System.exit(0).
	 */
	public void exit(){
	       BzSDK.getInstance().runOnMainThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		TYRSDK.getInstance().onKeyDown(context, new ITYRBackCallBack() {
		        		@Override
		        		public void onGameExcit() {
		        			TYRSDK.CommonExitDialog(context);
		        		}
		        		@Override
		        		public void onChannelExcit() {
		        			try {
		        				context.finish();
		        			}catch (Exception e) {
		        			}
		        			System.exit(0);
		        		}
		        	});
	        		
	        	}
	        });
	}

	public void initSDK() {
		state = SDKState.StateIniting;


		// onCreate, onRestart and onStart go to TYRSDK at once for the stored activity, before the
		// adapter that forwards later lifecycle events is registered.
		TYRSDK.getInstance().onCreate(context);
		TYRSDK.getInstance().onRestart(context);
		TYRSDK.getInstance().onStart(context);
		// Each override sends its event to TYRSDK with the stored activity and then calls super,
		// except onBackPressed (super only), onRequestPermissionsResult (TYRSDK only) and onCreate
		// (super first).
		BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			public void onResume() {
				TYRSDK.getInstance().onResume(context);
				super.onResume();
			}

			public void onPause() {
				TYRSDK.getInstance().onPause(context);
				super.onPause();
			}

			public void onStop() {
				TYRSDK.getInstance().onStop(context);
				super.onStop();
			}

			public void onDestroy() {
				TYRSDK.getInstance().onDestroy(context);
				super.onDestroy();
			}

			public void onRestart() {
				TYRSDK.getInstance().onRestart(context);
				super.onRestart();
			}

			public void onStart() {
				TYRSDK.getInstance().onStart(context);
				super.onStart();
			}

			public void onConfigurationChanged(Configuration newConfig) {
				TYRSDK.getInstance().onConfigurationChanged(newConfig, context);
				super.onConfigurationChanged(newConfig);
			};

			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				TYRSDK.getInstance().onActivityResult(requestCode, resultCode,
						data, context);
				super.onActivityResult(requestCode, resultCode, data);
			};

			public void onNewIntent(Intent intent) {
				TYRSDK.getInstance().onNewIntent(intent, context);
				super.onNewIntent(intent);
			};

			public void onBackPressed() {
				super.onBackPressed();
			}

			public void onRequestPermissionsResult(int requestCode,
					String[] permissions, int[] grantResults) {
				TYRSDK.getInstance().onRequestPermissionsResult(requestCode,
						permissions, grantResults, context);
			}

			public void onCreate() {
				super.onCreate();
				TYRSDK.getInstance().onCreate(context);
			}
		});

		// Success is reported synchronously here; TYRSDK's own TYRInit runs later, on the first
		// login().
		BzSDK.getInstance().onResult(1, "初始化成功");
		state = SDKState.StateInited;
	}

	public void initSDK(Activity context, SDKParams params) {
		// Assigned before initSDK() runs, because every TYRSDK call in it uses this activity.
		this.context = context;

		this.parseSDKParams(params);

		this.initSDK();
	}

	public boolean isLogined() {
		// StateLogined is the last constant, so only that state counts as logged in; only a
		// successful login callback sets it.
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	public void login() {

		// Covers login() called before initSDK(Activity, SDKParams) or while still initing:
		// initSDK() runs again with whatever activity is stored.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {

			this.initSDK();
		}

		// On failure onResult gets code 0 and no channel call is made.
		if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
			BzSDK.getInstance().onResult(
					0,
					"The network now is unavailable");
			return;
		}
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// TYRInit runs only once until the channel's logout or account switch clears
				// isInit; while isInit is true, login starts TYRSDK's login directly.
				if (!isInit){
					TYRSDK.getInstance().TYRInit(context,
							new TYRSDKListener() {
								/*
								 * 初始化
								 * @param state = 1 初始化成功
								 * @param msg 回调信息等
								 */
								@Override
								public void onInitChange(int state, String msg) {
									switch (state) {
									case 1:// 初始化成功
										// Any init state other than 1 is ignored, so no login
										// starts and isInit stays false.
										isInit=true;
										TYRSDK.getInstance().login();
									break;
									}
								}

								/*
								 * 登陆回调
								 * @param state 状态
								 * @param bean 参数信息
								 */
								@Override
								public void onLoginChange(int state, TYRLoginBean bean) {
									switch (state) {
									case 2:// 登陆成功
						
										// The session ID becomes user_id in the JSON handed to
										// onLoginResult, next to user_token and rawJson; if a put
										// fails, the JSON built so far is still sent.
										String sessionId=bean.getsID();
										String token=bean.getToken();
										String rawJson=bean.getRawJson();
										JSONObject oData=new JSONObject();
										try {
											oData.put("user_id", sessionId);
											oData.put("user_token", token);
											oData.put("rawJson", rawJson);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// The qualifier is required because the listener's
										// parameter named state hides this field.
										TianyuSDK.this.state = SDKState.StateLogined;
										BzSDK.getInstance().onLoginResult(oData.toString());
									break;
									case 3:// 登陆失败
										// Here state is always 3, so the message reads "login
										// failed.resultCode:3".
										BzSDK.getInstance().onResult(
												5,
												"login failed.resultCode:" + state);
										break;
									}
								}

								@Override
								public void onLogout() {
									BzSDK.getInstance().runOnMainThread(new Runnable() {
										@Override
										public void run() {
											// Clearing isInit makes the next login() run TYRInit
											// again; BzSDK is then told of a logout followed by an
											// account switch.
											isInit = false;
											BzSDK.getInstance().onLogout();
											BzSDK.getInstance().onSwitchAccount();
										}
									});
								}

								@Override
								public void onSwitchAccount(TYRLoginBean bean) {
									BzSDK.getInstance().runOnMainThread(new Runnable() {
										@Override
										public void run() {
											// Same handling as onLogout; the bean passed in is not
											// read.
											isInit = false;
											BzSDK.getInstance().onLogout();
											BzSDK.getInstance().onSwitchAccount();
										}
									});
								}

								@Override
								public void onPayResult(int state, TYRPayBean bean) {
									// Channel pay states 5, 6 and 7 map to onResult codes 11, 33
									// and 34; any other state reports nothing here.
									switch (state) {
										case 5:
											BzSDK.getInstance().onResult(11, "支付失败");
											break;
										case 6:
											BzSDK.getInstance().onResult(33, "支付取消");
											break;
										case 7:
											BzSDK.getInstance().onResult(34, "未知错误");
											break;
									}
								}
							});
				} else {
					TYRSDK.getInstance().login();
				}
			}
		});
	}

	public void showUserCenter() {
	}

	/**
	 * Only notifies BzSDK; isInit and state stay as they are, so the next login() calls TYRSDK's
	 * login directly without TYRInit.
	 */
	public void logout() {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				BzSDK.getInstance().onLogout();
				BzSDK.getInstance().onSwitchAccount();
			}
		});
	}
	
	public void switchLogin(){
		// Same as logout(); no separate channel call is made.
		this.logout();
	}

	public void pay(final PayParams data) {
		// The checks run in this order, and each failure returns early: login state (code 2),
		// network (code 0), then order ID.
		if (!isLogined()) {
			BzSDK.getInstance().onResult(2,
					"The sdk is not logined.");
			return;
		}

		if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
			BzSDK.getInstance().onResult(0,
					"The network now is unavailable");
			return;
		}
		// Order IDs shorter than 23 characters are rejected with a toast and no result callback;
		// for example, a 22-character ID stops here, while a 23-character one goes on.
		if ("".equals(data.getOrderID()) || data.getOrderID().length()<23) {
			BzSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "订单号异常,请稍候重试", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}



		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Any exception from building or sending is caught and dropped, so the caller gets
				// no result callback from this step.
				try {
					// Role info is reported with type OTHER before the order is sent, within the
					// same main-thread run.
					TYRUploadInfo mUploadInfo = new TYRUploadInfo();
					mUploadInfo.setRoleid(data.getRoleId());
					if (TextUtils.isEmpty(data.getRoleName())) {
						// An empty or null role name is sent as "1" in the role report, but the
						// order below receives the raw name through string concatenation.
						mUploadInfo.setRolename("1");
					} else {
						mUploadInfo.setRolename(data.getRoleName());
					}
					// Appending "" turns each value into text; a null server name becomes the
					// string "null".
					mUploadInfo.setRolelevel(data.getRoleLevel()+"");
					mUploadInfo.setZoneid(data.getServerId()+"");
					mUploadInfo.setZonename(data.getServerName()+"");
					mUploadInfo.setBalance("0");
					mUploadInfo.setVip(data.getVip());
					mUploadInfo.setPartyname("无帮派");
					mUploadInfo.setAttach("无");
					mUploadInfo.setType(UserUploadType.OTHER);
					TYRSDK.getInstance().reportedRoleInfo(mUploadInfo);
					TYRPayGameParams orderInfo = new TYRPayGameParams();
					orderInfo.setRoleid(data.getRoleId()+"");
					orderInfo.setCporder_sn(data.getOrderID());
					orderInfo.setAmount(data.getPrice());
					orderInfo.setProduct_name(data.getProductName()+"");
					orderInfo.setBuyNum(data.getBuyNum()+"");
					orderInfo.setCoinNum(data.getCoinNum()+"");
					orderInfo.setProduct_id(data.getProductId()+"");
					orderInfo.setProduct_des(data.getProductDesc() + "");
					orderInfo.setRoleLevel(data.getRoleLevel() + "");
					orderInfo.setRolename(data.getRoleName() + "");
					orderInfo.setServerId(data.getServerId() + "");
					orderInfo.setServerName(""+data.getServerName());
					orderInfo.setVip(data.getVip());
					TYRSDK.getInstance().pay(orderInfo);
				} catch (Exception e) {
				}
			}
		});
	}

	public void submitGameData(final UserExtraData data) {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A new report is built for each call; vip is always "0" here, unlike pay(),
					// which passes the order's vip.
					TYRUploadInfo mUploadInfo = new TYRUploadInfo();
					if (TextUtils.isEmpty(data.getRoleName())) {
						mUploadInfo.setRolename("1");
					} else {
						mUploadInfo.setRolename(""+data.getRoleName());
					}
					mUploadInfo.setRoleid(data.getRoleID()+"");
					mUploadInfo.setRolelevel(data.getRoleLevel() + "");
					mUploadInfo.setZoneid(data.getServerID()+"");
					mUploadInfo.setZonename(data.getServerName());
					mUploadInfo.setBalance(data.getMoneyNum() + "");
					mUploadInfo.setVip("0");
					mUploadInfo.setPartyname("无帮派");
					mUploadInfo.setAttach("无");

					// Data types 2 to 5 select create-role, join-server, upgrade and exit; any
					// other value, for example 1, is reported as OTHER.
					if(data.getDataType() == 2) {// 创建角色
						mUploadInfo.setType(UserUploadType.CREATE_ROLE);
					}else if(data.getDataType() == 3) {// 进入游戏
						mUploadInfo.setType(UserUploadType.JOIN_SERVER);
					}else if(data.getDataType() == 4) {// 升级
						mUploadInfo.setType(UserUploadType.UPGRADE);
					}else if(data.getDataType() == 5) {// 退出游戏
						mUploadInfo.setType(UserUploadType.EXIT);
					}else{
						mUploadInfo.setType(UserUploadType.OTHER);
					}

					TYRSDK.getInstance().reportedRoleInfo(mUploadInfo);
				} catch (Exception e) {
				}
			}
		});

	}

}

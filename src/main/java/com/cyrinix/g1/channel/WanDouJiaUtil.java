/*
 * Bridges native game code to an imported channel login and pay SDK. Each JNI entry point moves to
 * the UI thread and calls showLogin or showPay, which call the SDK and pass a Result to a
 * Callback. The Callback hands it to showLoginFinished or showPayFinished, which send its string
 * form to native on the GL thread. logoutJNI logs the user out and asks whether to quit, and init
 * configures the SDK with the app key id and secret key.
 */
package com.cyrinix.g1.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.wandoujia.login.AccountHelper;
import com.wandoujia.paydef.LoginCallBack;
import com.wandoujia.paydef.MSG;
import com.wandoujia.paydef.PayCallBack;
import com.wandoujia.paydef.User;
import com.wandoujia.paydef.WandouOrder;
import com.wandoujia.paydef.WandouPay;
import com.wandoujia.paysdk.PayConfig;
import com.wandoujia.paysdkimpl.WandouPayImpl;

public class WanDouJiaUtil extends ChannelUtil {
    /**
     * Both values are passed to PayConfig.init by init.
     */
    final Long appkey_id = 0L;
    final String secretkey = "YOUR_WANDOUJIA_SECRET_KEY";
  
    private static WanDouJiaUtil util;
    
    /**
     * Built once in the constructor; since sharedUtil returns one instance, every payment uses
     * this same object.
     */
    WandouPay wandoupay;
    
    public WanDouJiaUtil(){
    	wandoupay=new WandouPayImpl();
    }
    
    public static WanDouJiaUtil sharedUtil() {
        if(util == null) {
        	util = new WanDouJiaUtil();
        }
        return util;
    }
    
    /**
     * The Callback sends the login Result on to showLoginFinished, which delivers it to native on
     * the GL thread.
     */
    public static void showLoginJNI() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sharedUtil().showLogin(new Callback() {
					@Override
					public void callback(AsObject param) {
						sharedUtil().showLoginFinished(param);
					}
            	});
            }
        });
    }

    public static native void showLoginFinishedJNI(String result);

    /**
     * The Param is parsed on the UI thread, then passed to showPay together with a Callback that
     * forwards to showPayFinished.
     */
    public static void showPayJNI(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Param param = new Param(data);
                sharedUtil().showPay(new Callback() {
					@Override
					public void callback(AsObject param) {
						sharedUtil().showPayFinished(param);
					}
                	}
                , param);
            }
        });
    }

    public static native void showPayFinishedJNI(String result);
    /**
     * The data argument is not read. After logout, a dialog that cannot be dismissed lets the user
     * quit: the positive button labelled No does nothing, and the negative button labelled Yes
     * finishes the activity.
     */
    public static void logoutJNI(final String data){
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AccountHelper().doLogout(activity, null);
                Toast.makeText(activity, "注销成功，请重新登录", Toast.LENGTH_LONG).show();
                new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否退出游戏？").setCancelable(false).
                setPositiveButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
                
            }
        });
    }
    
    public void init(Activity activity){
        PayConfig.init(activity,
                appkey_id,
                secretkey);
    }

    /**
     * On error the Callback gets a Result built from an empty string with no uid; on success it
     * gets a Result holding uid and token.
     */
    public void showLogin(final Callback callback){
        AccountHelper helper = new AccountHelper();
        helper.doLogin(activity,new LoginCallBack() {
            @Override
            public void onError(int msgcode, String ext) {
                logMsg("Demo中登陆失败:" + MSG.trans(ext));
                callback.callback(new Result(""));
            }

            @Override
            public void onSuccess(User user, int resultcode) {
                logMsg("success:+" + user);
                logMsg("?uid="+user.getUid());
                Result result = new Result();
                result.put("uid", user.getUid());
                result.put("token",user.getToken());
                callback.callback(result);
            }
        });
	}
    
    public void showLoginFinished(final AsObject result){
		runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	showLoginFinishedJNI(result.toString());
            }
        });
	}
	
    /**
     * The amount is money times 100, so money 6 gives an order amount of 600; serverneed becomes
     * the out_trade_no passed in the order.
     */
    public void showPay(final Callback callback, final Param param){
    WandouOrder order = new WandouOrder("天地三国", "元宝", param.getLong("money")*100L);
    logMsg("serverneed = "+param.getString("serverneed"));
    order.setOut_trade_no(param.getString("serverneed"));
    
    wandoupay.pay(activity, order, new PayCallBack(){
        @Override
        public void onError(User user, WandouOrder order) {
            logMsg("onError:"+order);
            logMsg(user.getNick()+"支付失败："+order);
            callback.callback(new Result(""));
        }
        @Override
        public void onSuccess(User user, WandouOrder order) {
            logMsg("onSuccess:"+order+" status:"+order.status(4L));
            logMsg(user.getNick()+" 支付成功！"+order);
            // Success sends a Result with no fields put in it, while failure sends one built from
            // an empty string.
            Result result = new Result();
	        callback.callback(result);
        }
        });
	}
	
	/**
	 * Like showLoginFinished, this sends the result on the GL thread to the native pay callback.
	 */
	public void showPayFinished(final AsObject result){
		runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	showPayFinishedJNI(result.toString());
            }
        });
	}
	
}

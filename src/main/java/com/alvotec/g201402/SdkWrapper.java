/*
 * Bridges the game's native client (GameClient) and the SFOnlineHelper channel SDK. It forwards
 * activity lifecycle callbacks, runs login, payment, exit and role-data reporting, and passes
 * login and charge results back through GameClient native calls. All state is static and shared:
 * initSdk stores platformId and appId, which the login and payment callbacks later put into their
 * results. Login shows a progress dialog on the UI thread that the success or failure callback
 * dismisses. setGameRoleData stores a role creation time that submitGameInfo later sends in its
 * JSON.
 */
package com.alvotec.g201402;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class SdkWrapper {
    private static boolean isPayTest = false;

    private static String userId="";
    /**
     * Set by initSdk and embedded in both the login token string and the charge result.
     */
    private static String platformId = "";
    /**
     * Holds the ext argument of initSdk and is reported as the app id in nativeChargeResult.
     */
    private static String appId="";

    private static boolean isInit=false;
    private static String username="";
    private static String token = "";
    private static float tAmount=0.0f;
    /**
     * Amount of the latest showPayViewNew call, read by its order-number callback instead of the
     * method parameter.
     */
    private static int iamount=0;
    private static String extendsInfo="";
    private static long accountID = 0;
    /**
     * Stays 0 until setGameRoleData parses a value, and is sent as roleCTime by submitGameInfo.
     */
    private static long createTime = 0;

    private final static String TAG = "SdkWrapper";


    /**
     * Created, shown and dismissed only inside runnables posted to the UI thread by startWaiting
     * and stopWaiting.
     */
    private static ProgressDialog mAutoLoginWaitingDlg;


    /**
     * Called only from initSdk, after platformId and appId are stored.
     */
    private static void SdkInit() {
        SFOnlineHelper.onCreate(GameClient.getContext());
    }

    private static void SdkLogin() {
        // The dialog goes up before the listener is registered and login starts. Success and
        // failure dismiss it, but logout does not.
        SdkWrapper.startWaiting();

        SFOnlineHelper.setLoginListener(GameClient.getContext(),
                new SFOnlineLoginListener() {
                    @Override
                    public void onLoginSuccess(SFOnlineUser user, Object customParams) {
                        try {
                            SdkWrapper.stopWaiting();
                            GameClient.loginSucc();
                            // The channel user id is URL-encoded as UTF-8, and the token is sent
                            // as "lqy&<platformId>&<token>", so platformId "7" and token "abc"
                            // give "lqy&7&abc". Any exception here is swallowed, and then no
                            // result reaches the native side.
                            GameClient.nativeOnLoginResult(0, URLEncoder.encode(user.getChannelUserId(), "utf-8"),
                                    "lqy&" + platformId + "&" + user.getToken());
                        }
                        catch (Exception e) {
                        }

                    }

                    @Override
                    public void onLoginFailed(String code, Object customParams) {
                        SdkWrapper.stopWaiting();
                        // Shows a short "login failed, please retry" toast and sends the game back
                        // to its login screen.
                        Toast.makeText(GameClient.getContext(), "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                        GameClient.returnToLogin();
                    }

                    @Override
                    public void onLogout(Object customParams) {
                        GameClient.returnToLogin();
                    }
                }
        );

        SFOnlineHelper.login(GameClient.getContext(), "Login");
    }

    /**
     * onActivityResult and onNewIntent only log, and onStart forwards nothing. The other lifecycle
     * hooks pass the GameClient context to the matching SFOnlineHelper method.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public static void onDestroy() {
        SFOnlineHelper.onDestroy(GameClient.getContext());
    }

    public static void onResume() {
        SFOnlineHelper.onResume(GameClient.getContext());
    }


    public static void onPause() {
        SFOnlineHelper.onPause(GameClient.getContext());
    }


    public static void onStart() {
    }

    public static void onStop() {
        SFOnlineHelper.onStop(GameClient.getContext());
    }

    public static void onRestart() {
        SFOnlineHelper.onRestart(GameClient.getContext());
    }

    /**
     * Returns true as soon as the exit request is made, before the listener learns what the user
     * chose.
     */
    public static boolean SDKExit() {
        Log.i("ccc", "SDKExit" );
        SFOnlineHelper.exit(GameClient.getContext(), new SFOnlineExitListener() {

            @Override
            public void onSDKExit(boolean success) {
                // On success it opens the home screen, finishes both the GameClient and loader
                // activities, then kills the process. On failure it only logs the flag.
                if(success){
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    g201402_loader.getActivity().startActivity(intent);
                    GameClient.getContext().finish();
                    g201402_loader.getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                Log.i("ccc", "" + success );
            }

            @Override
            public void onNoExiterProvide() {
            }
        });

        return true;
    }

    /**
     * Must run before login or payment, because their callbacks read the platformId and appId
     * stored here.
     */
    public static void initSdk(String platformId, String ext)//实现初始化
    {
        SdkWrapper.platformId = platformId;
        SdkWrapper.appId = ext;

        SdkInit();

        Log.v(TAG, "SpecSdkWrapper.initSdk platformId="+SdkWrapper.platformId);
    }

    public static void onExtraButton(String type,String param){
        //sdk的额外按钮事件
    }

    public static void loginUseSdk() {
        SdkLogin();
    }

    public static void loginUseSdk(int iFlag)//sdk登陆
    {
    }

    public static void changeAccount()//SDK帐号切换
    {

    }

    /**
     * Resets the stored login fields.
     */
    private static void clearStatus()//清除登陆状态
    {
        isInit = false;
        username="";
        token = "";
    }

    public static void showPayView( final int payType,
                                    final long accountID,
                                    final String itemName,
                                    final String param,
                                    final String chargeUrl)
    {
    }

    /**
     * Stores iAmount for the order callback, then passes iAmount * 10 as the amount with quantity
     * 1, so 6 becomes 60. callbackinfo is passed through and chargeurl is the callback address.
     * product and sybl are not read.
     */
    public static void showPayViewNew(int iAmount,final String gcode,final String callbackinfo,String product,String sybl,String  chargeurl){
        Log.i(TAG, "showPayViewNew");
        iamount=iAmount;

        Log.i(TAG,"chargeurl:"+chargeurl);
        SFOnlineHelper.pay(GameClient.getContext(),
                iAmount * 10,// amount 单位为分,
                "金额",// goodname 商品名称
                1,// quantify 购买数量
                callbackinfo,//透传信息
                chargeurl,//回调地址
                new SFOnlinePayResultListener() {
                    @Override
                    public void onSuccess(String orderNo) {
                        Toast.makeText(GameClient.getContext(), "支付成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onOderNo(String orderNo) {
                        // The native charge result is sent when the order number arrives, not on
                        // onSuccess. onSuccess and onFailed only show toasts.
                        GameClient.nativeChargeResult(0, true, appId, platformId, gcode, callbackinfo, iamount);
                    }

                    @Override
                    public void onFailed(String reason) {
                        Toast.makeText(GameClient.getContext(), "支付失败:" + reason, Toast.LENGTH_LONG).show();
                    }
                }
        );

    }


    public static void submitGameInfo(int type,
                                      int zoneId,
                                      String zoneName,
                                      long accountID,
                                      String accountName,
                                      int level
    ) {
        try {
            // Every value is stored as a string, and balance, vip and partyName are fixed.
            // roleLevelMTime is the current time in seconds, so 12345678 ms gives "12345".
            JSONObject json = new JSONObject();
            json.put("roleId", "" + accountID);
            json.put("roleName", accountName);
            json.put("roleLevel",""+level);
            json.put("zoneId",""+zoneId);
            json.put("zoneName",zoneName);
            json.put("balance", "0");
            json.put("vip", "1");
            json.put("partyName", "无帮派");
            json.put("roleCTime", ""+ createTime);
            json.put("roleLevelMTime", ""+(new Date().getTime() / 1000l));

            // Type 0 (enter server) sets role data and then sends "enterServer". Type 1 sends
            // "levelup" and type 2 sends "createrole". Any other type sends nothing, and all
            // exceptions are swallowed.
            switch (type) {
                case 0:
                    Log.i(TAG, "setRoleData_begin");
                    SFOnlineHelper.setRoleData(GameClient.getContext(), accountID+"",accountName,level+"",zoneId+"",zoneName);
                    Log.i(TAG, "setRoleData_end");
                    Log.i(TAG, "setData1_begin");
                    SFOnlineHelper.setData(GameClient.getContext(), "enterServer", json.toString());
                    Log.i(TAG, "setData_end");
                    break;
                case 1:
                    Log.i(TAG, "setData_1");
                    SFOnlineHelper.setData(GameClient.getContext(), "levelup", json.toString());
                    break;
                case 2:
                    Log.i(TAG, "setData_2");
                    SFOnlineHelper.setData(GameClient.getContext(), "createrole", json.toString());
                    break;
            }
        } catch (Exception e) {
        }
    }


    public static void showExSDK() {
        Log.i("cocos2dx", "showExSDK-java" );
    }



    /**
     * Skips the SDK exit flow and asks the native side to end the process directly.
     */
    public static void showExitView(){
        Log.i("ccc", "showExitView" );
        GameClient.nativeTerminateProcess();
    }

    public static void showUserCenter(){
    }

    public static void setGameRoleData(int ServerId,
                                       String ServerName,
                                       String accountName,
                                       String accountID,
                                       String partyName,
                                       String roleInfo) {
        // Needs at least three "_"-separated parts and takes the second, so "a_1500_b" sets
        // createTime to 1500. A non-numeric part throws NumberFormatException, and a null roleInfo
        // throws NullPointerException.
        String[] info = roleInfo.split("_");
        if(info.length >= 3) {
            createTime = Long.parseLong(info[1]);
        }
    }

    public static void startWaiting(){
        // ProgressDialog must be built and shown on the UI thread, so the work is posted there.
        GameClient.getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "startWaiting");
            // Already on the UI thread, so runOnUiThread runs this synchronously and any earlier
            // dialog is dismissed before the reference is replaced.
            SdkWrapper.stopWaiting();
            mAutoLoginWaitingDlg = new ProgressDialog(GameClient.getContext());
            mAutoLoginWaitingDlg.setTitle("登录中,请稍后...");
            mAutoLoginWaitingDlg.show();
            }
        });

    }

    public static void stopWaiting(){
        GameClient.getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "stopWaiting");
                // The reference is kept after dismissal, so a later call finds it not showing and
                // does nothing.
                if (mAutoLoginWaitingDlg != null	&& mAutoLoginWaitingDlg.isShowing()) {
                    mAutoLoginWaitingDlg.dismiss();
                }
            }
        });

    }

    /**
     * Instance method that reports every key as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * Returns an empty string for any input.
     */
    public static String getTransdata(String gcode,String chanid,int serverid,float amout,String time){
        return "";
    }


    /**
     * Builds "HDGJ" + a yyyyMMddHHmmssSSSS timestamp + four amount digits + six account digits +
     * four random digits. It then URL-encodes cporder@accountID, uppercases it, stores it in
     * extendsInfo and returns it, or returns "" on an exception.
     */
    private static String MakeOrderID()
    {
        // The seed is the current millisecond time truncated to int.
        Random rd = new Random((int)Calendar.getInstance().getTimeInMillis());
        //渠道识别码
        String bs =String.format("%04d", rd.nextInt(9999));
        //充值金额
        int iamount = (int)tAmount%10000;
        // The cast binds before the modulo, so tAmount 123456.7 gives 123456 % 10000 = 3456,
        // printed as "3456". This local shadows the static iamount.
        String money = String.format("%04d", iamount);

//GAMEID+YYYYMMDDHHMMSS+充值金额的后4位+角色ID的后6位+渠道标识码
        String _tnow = (new SimpleDateFormat("yyyyMMddHHmmssSSSS")).format(new Date());
        // Keeps the last six digits, so accountID 98765432 becomes "765432", and 42 becomes
        // "000042".
        String uid =String.format("%06d", accountID%1000000);
        String cporder = "HDGJ"
                +_tnow
                +money
                +uid
                +bs;

        String key = "";

        String str ="";
        key = money+uid+cporder+"YOUR_SIGN_KEY";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(key.getBytes());
            extendsInfo = cporder+"@"+accountID;
            // URL encoding turns "@" into "%40" before the whole string is uppercased.
            extendsInfo = URLEncoder.encode(extendsInfo, "UTF-8");
            str = extendsInfo.toUpperCase();
        }
        catch (Exception ex)
        {

        }
        return str;
    }

}

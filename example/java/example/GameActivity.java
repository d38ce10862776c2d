/*
 * Sample game screen that hooks a host game into the SDK. onCreate builds SdkParams, optionally
 * overrides the backend host, then calls SDKApi.init before SDKApi.onCreate and before any button
 * can reach the SDK. Four buttons call login, pay, the floating view and exit, and login and pay
 * results land in public fields so outside code can read them after a click. Each lifecycle
 * override calls super first and then the matching SDKApi hook, except onBackPressed, which lets
 * the SDK see the key before the default behavior finishes the activity.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import app.api.ApiConfig;

import com.brivivia.sdk.api.OnLoginListener;
import com.brivivia.sdk.api.OnPayListener;
import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.api.RoleInfo;
import com.brivivia.sdk.api.SDKApi;
import com.brivivia.sdk.api.SdkParams;

/**
 * The game's part: an Activity that starts the SDK, forwards its lifecycle and calls the SDK from four buttons.
 */
public class GameActivity extends Activity {

    /**
     * Fixed app credentials, copied into SdkParams in onCreate.
     */
    public static final long APP_ID = 1001;
    public static final String APP_KEY = "example-app-key";

    /** Where the game's backend is: set by whoever starts the game (the example's main, or a test). */
    public static String sdkHost;

    /**
     * Public so code outside the activity can reach and click them once onCreate has run.
     */
    public Button loginButton;
    public Button payButton;
    public Button floatButton;
    public Button exitButton;

    /**
     * Set only by the login callback, so both stay null until a login succeeds.
     */
    public String loggedInUid;
    public String loggedInToken;
    /**
     * Each finished payment adds one, and nothing here resets it.
     */
    public int payFinishedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkParams params = new SdkParams();
        params.setAppId(APP_ID);
        params.setAppKey(APP_KEY);
        params.setChannelId(1);
        params.setOrientation(SdkParams.PORTRAIT);
        // Only a non-null sdkHost replaces ApiConfig.host, so leaving it unset keeps whatever host
        // ApiConfig already holds; the override is applied before SDKApi.init runs.
        if (sdkHost != null) {
            ApiConfig.host = sdkHost;
        }
        // init receives the params before the SDK is told about onCreate, and every later SDKApi
        // call in this class comes after both.
        SDKApi.init(this, params);
        SDKApi.onCreate(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        loginButton = addButton(layout, "登录");
        payButton = addButton(layout, "支付");
        floatButton = addButton(layout, "悬浮窗");
        exitButton = addButton(layout, "退出");
        setContentView(layout);

        // The listener only stores the uid and token, and vipAlt is ignored.
        loginButton.setOnClickListener(v -> SDKApi.login(this, new OnLoginListener() {
            @Override
            public void onLoginSuccess(String cpUid, String appToken, boolean vipAlt) {
                loggedInUid = cpUid;
                loggedInToken = appToken;
            }
        }));
        // order() is called on every click, so each payment request carries a freshly built
        // PayInfo with its own order id.
        payButton.setOnClickListener(v -> SDKApi.pay(this, order(), new OnPayListener() {
            @Override
            public void onPayFinished() {
                payFinishedCount++;
            }
        }));
        floatButton.setOnClickListener(v -> SDKApi.showFloatView(this));
        // role() builds a new RoleInfo with fixed values on each call.
        exitButton.setOnClickListener(v -> SDKApi.exitSdk(this, role()));
    }

    /**
     * Creates a button with the given label, appends it to the vertical layout in call order, and
     * returns it so onCreate can attach a click handler.
     */
    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        return button;
    }

    public static RoleInfo role() {
        RoleInfo role = new RoleInfo();
        role.setRoleId("r-1");
        role.setRoleName("勇者");
        role.setServerId("s-1");
        role.setServerName("一区");
        role.setRoleLevel("12");
        return role;
    }

    public static PayInfo order() {
        PayInfo payInfo = new PayInfo();
        // Appending System.nanoTime makes repeated clicks produce different order ids.
        payInfo.setOrderId("game-order-" + System.nanoTime());
        payInfo.setProductId("p-60");
        payInfo.setProductName("60元宝");
        // Money and real money carry the same amount, 600, in whatever unit PayInfo expects.
        payInfo.setMoney(600);
        payInfo.setRealMoney(600);
        payInfo.setServerId("s-1");
        payInfo.setServerName("一区");
        payInfo.setRoleId("r-1");
        payInfo.setRoleName("勇者");
        payInfo.setRoleLevel("12");
        return payInfo;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKApi.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKApi.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKApi.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKApi.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK hook runs before super, because super would otherwise finish the activity first.
        SDKApi.onBackPressed(this);
        super.onBackPressed();
    }
}

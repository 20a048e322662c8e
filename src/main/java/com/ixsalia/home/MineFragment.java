/*
 * Account screen fragment that shows the balance and the merchant and organization names, and
 * links to settings, coupons and web pages. Each onResume sends a signed queryPersonalInfo request
 * with code 207 and sets which rows are visible by login role. The reply comes to onExchange,
 * which passes it to handleInfo to fill the text views and store the hotline, Q&A and aptitude
 * URLs in UserSession. Taps on those rows open WebviewActivity with the stored URL, and the logout
 * row asks for confirmation with code 5, which dialogOK handles.
 */
package com.ixsalia.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.MyCouponActivity;
import com.ixsalia.activity.NewSettingActivity;
import com.ixsalia.activity.WebviewActivity;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView headerText;
    private Context context;
    private LinearLayout couponLayout;
    private LinearLayout hotLineLayout;
    private LinearLayout qaLayout;
    private LinearLayout certificateLayout;
    /**
     * Shared instance returned by getInstance; nothing in this class clears it.
     */
    private static MineFragment instance;
    private TextView balanceText;
    private TextView merchantNameText;
    private TextView orgNameText;
    private LinearLayout schoolLayout;
    private ImageView settingsIcon;
    String pendingText = "";
    private String accountName;
    private TextView titleText;
    private String availableBalance;
    private String userIdCache = "";
    private String roleTypeCache = "";
    private String tokenCache = "";
    private String hotLineCache = "";
    private String qaCache = "";
    private String aptitudeCache = "";
    private String nameCache = "";
    private View orgSection;
    private View profileSection;
    private boolean showInfo = true;
    private PreferenceStore prefs;
    /**
     * Static flag passed as the spinner's cancelable setting. It starts false, so the first load
     * shows a spinner the user cannot cancel. loadPersonalInfo then sets it true, making later
     * loads cancelable, and logout sets it back to false.
     */
    public static Boolean needsReload = false;

    /**
     * Creates the instance on first call; every later call returns that same object.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }

    /**
     * Finds the rows and icons in the inflated layout and makes this fragment their click
     * listener; schoolLayout gets no listener and only has its visibility changed. Also writes the
     * app version into versionText.
     */
    private void bindViews(View v) {
        headerText = (TextView) v.findViewById(R.id.headerText);
        v.findViewById(R.id.logoutBtn).setOnClickListener(this);
        profileSection = v.findViewById(R.id.profileSection);
        orgSection = v.findViewById(R.id.orgSection);
        settingsIcon = (ImageView) v.findViewById(R.id.settingsIcon);
        settingsIcon = (ImageView) v.findViewById(R.id.settingsIcon);
        settingsIcon.setOnClickListener(this);
        couponLayout = (LinearLayout) v.findViewById(R.id.couponLayout);
        couponLayout.setOnClickListener(this);
        hotLineLayout = (LinearLayout) v.findViewById(R.id.webLayout1);
        hotLineLayout.setOnClickListener(this);
        qaLayout = (LinearLayout) v.findViewById(R.id.webLayout2);
        qaLayout.setOnClickListener(this);
        certificateLayout = (LinearLayout) v
                .findViewById(R.id.certificateLayout);
        certificateLayout.setOnClickListener(this);
        schoolLayout = (LinearLayout) v.findViewById(R.id.schoolLayout);
        TextView versionText = (TextView) v
                .findViewById(R.id.versionText);
        String version = getAppVersion();
        versionText.setText("" + version);
    }

    /**
     * Shows a spinner, then posts rows for the merchant id, user id, role type and a check value.
     * The check value is the uppercased digest of those three values joined in that order with the
     * signing key.
     */
    private void loadPersonalInfo(Boolean isShowProgress) {
        showProgress("加载中，请稍候", isShowProgress);
        needsReload = true;
        String params[][] = new String[4][2];
        params[0][0] = "";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "userId";
        // Appending an empty string turns a null user id into the text "null" instead of throwing.
        params[1][1] = UserSession.getInstance().getUserId() + "";
        params[2][0] = "loginRoleType";
        params[2][1] = UserSession.getInstance().getLoginRoleType() + "";

        params[3][0] = "chkValue";

        String orignChkValue = params[0][1] + params[1][1] + params[2][1]
                + AppConfig.signKey;
        params[3][1] = md5(orignChkValue).toUpperCase();
        String jsonParams = toJson(params);
        // No caller handler is passed; code 207 brings the reply back through onExchange, and the
        // 20000 ms timeout goes to the shared client.
        sendRequest("queryPersonalInfo", AppConfig.transEntryUrl,
                jsonParams, "post", null, 207,
                20000, context);
    }

    /**
     * Fills the screen from a successful reply, or else shows respMsg in an alert with code 100.
     * Concatenating with an empty string turns a missing key into the text "null" on screen.
     */
    private void handleInfo(HashMap<String, String> respMsg) {
        this.hideProgress();
        if (respMsg.containsKey("transStat")
                && "".equals(respMsg
                .get("transStat"))) {
            String userPhone = respMsg.get("");
            accountName = respMsg.get("");
            availableBalance = respMsg.get("avaBalance");
            balanceText.setText("" + respMsg.get(""));

            // Role 2 and other roles both read merOrgName; they differ only in the key used for
            // the second organization line.
            if (UserSession.getInstance().getLoginRoleType().equals("2")) {
                merchantNameText.setText("" + respMsg.get("merOrgName"));
                orgNameText.setText(""
                        + respMsg
                        .get(""));
            } else {
                merchantNameText.setText("" + respMsg.get("merOrgName"));
                orgNameText.setText("" + respMsg.get("twoOrgName"));
            }

            if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {

            }
            // The URLs are saved in the session so onClick and the next onResume can use them; a
            // missing key is stored as the text "null".
            UserSession.getInstance().setHotLineUrl(
                    "" + respMsg.get("hotLineUrl"));
            UserSession.getInstance().setQaUrl("" + respMsg.get("qaUrl"));
            UserSession.getInstance().setAptitudeUrl("" + respMsg.get("aptitudeUrl"));

            // The certificate row appears only for a URL starting with http, so a missing URL
            // stored as "null" hides it.
            if (!TextUtils.isEmpty(UserSession.getInstance().getAptitudeUrl())
                    && UserSession.getInstance().getAptitudeUrl().startsWith("http")) {
                certificateLayout.setVisibility(View.VISIBLE);
            } else {
                certificateLayout.setVisibility(View.GONE);
            }
        } else {
            showAlertDialog(getActivity(), "" + respMsg.get("respMsg"), "", 100, "");
        }
    }

    /**
     * Runs for a what 0 message from MessageHandler; closing the spinner again does nothing when
     * it is already closed.
     */
    @Override
    protected void onSuccess() {
        super.onSuccess();
        this.hideProgress();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new MineFragmentHandler(this);

    public void refresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // The host activity serves as context for intents, dialogs and requests, so these calls
        // need the fragment to be attached.
        context = getActivity();
        prefs = new PreferenceStore(context, "isShowMine");
        showInfo = prefs.getBoolean("isShowInfo", true);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(view);
        // These views are looked up before the first onResume, so they exist by the time
        // handleInfo writes to them.
        balanceText = (TextView) view.findViewById(R.id.balanceText);
        merchantNameText = (TextView) view.findViewById(R.id.merchantNameText);
        orgNameText = (TextView) view.findViewById(R.id.orgNameText);
        titleText = (TextView) view.findViewById(R.id.titleText);
        return view;
    }

    @Override
    public void dialogCancel(int resultCode) {
        super.dialogCancel(resultCode);
    }

    @Override
    public void dialogOK(int resultCode) {
        super.dialogOK(resultCode);
        switch (resultCode) {
            // Code 5 comes from the logout confirmation. It clears the session and opens the login
            // screen, clearing any activities above an existing instance of it. It then resets
            // needsReload and finishes this activity.
            case 5:
                UserSession.getInstance().logout();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                needsReload = false;
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data on every resume, so returning from a web page or from settings
        // reloads the balance.
        loadPersonalInfo(needsReload);

        // Role 2 hides the settings, coupon, Q&A, certificate and organization rows and shows the
        // school row; other roles show the reverse, with the certificate row depending on the
        // stored aptitude URL.
        if (UserSession.getInstance().getLoginRoleType().equals("2")) {
            settingsIcon.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            qaLayout.setVisibility(View.GONE);
            certificateLayout.setVisibility(View.GONE);
            schoolLayout.setVisibility(View.VISIBLE);
            orgSection.setVisibility(View.GONE);
        } else {
            settingsIcon.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            qaLayout.setVisibility(View.VISIBLE);
            schoolLayout.setVisibility(View.GONE);
            orgSection.setVisibility(View.VISIBLE);

            // Uses the URL saved from the previous reply, because the request sent above has not
            // returned yet.
            if (!TextUtils.isEmpty(UserSession.getInstance().getAptitudeUrl())
                    && UserSession.getInstance().getAptitudeUrl().startsWith("http")) {
                certificateLayout.setVisibility(View.VISIBLE);
            } else {
                certificateLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The matching case fills one intent, which is launched after the switch; logout returns
        // early because it only opens a dialog.
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.logoutBtn:
                showConfirmDialog(context, "确认退出当前账户？", "", 5,
                        "", "", false);
                return;


            case R.id.settingsIcon:
                intent.setClass(context, NewSettingActivity.class);
                break;

            // The two web rows and the certificate row pass their session URL as the url extra; a
            // null URL becomes the text "null".
            case R.id.webLayout1:
                intent.putExtra("url", UserSession.getInstance().getHotLineUrl()
                        + "");
                intent.setClass(context, WebviewActivity.class);
                break;
            case R.id.webLayout2:
                intent.putExtra("url", UserSession.getInstance().getQaUrl() + "");
                intent.setClass(context, WebviewActivity.class);
                break;
            case R.id.certificateLayout:
                intent.putExtra("url", UserSession.getInstance().getAptitudeUrl() + "");
                intent.setClass(context, WebviewActivity.class);
                break;
            case R.id.couponLayout:
                intent.setClass(context, MyCouponActivity.class);
                break;
            default:
                break;
        }

        startActivity(intent);
    }

    /**
     * Receives parsed replies by request code; the spinner is closed for every code, but only 207
     * is handled.
     */
    @Override
    public void onExchange(HashMap<String, String> responseMsg,
                           int responseCode) {
        this.hideProgress();
        switch (responseCode) {
            case 207:
                handleInfo(responseMsg);
                break;
            default:
                break;
        }

    }

}

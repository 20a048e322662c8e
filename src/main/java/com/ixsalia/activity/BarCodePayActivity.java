/*
 * Shows a payment code as a CODE_128 barcode, a QR image and grouped digits, keeps it fresh and
 * polls for the scan result. onCreate asks for a code through genScpTransCode, and the shared
 * onSucess callback routes each reply by HttpHelperTag to a handler that updates payId, bankId,
 * payMethod and the views. After the first successful code, two Timers post messages to mHandler:
 * what 1 every 60 s requests a new code and what 2 every 5 s queries the result. A successful
 * result opens BarCodePayResultActivity and finishes, and onDestroy cancels both timers. Changing
 * the pay method runs queryNewBindCardForZb, a card dialog, onItemClick, then updateScp.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.internal.LinkedTreeMap;
import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.utils.ScreenSizeUtil;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.utils.LogUtil;
import com.ixsalia.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 条形码支付
 */
public class BarCodePayActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageView barcodepay_barcodeImageView;
    private ImageView barcodepay_inviteImageView;
    private LinearLayout barcodepay_exchangepayway_linear;
    private ImageView barcodepay_paywayImg;
    private TextView barcodepay_paywayTextview;
    private LinearLayout barcodepay_contentLinear;
    private TextView barcodepay_code;
    private ImageView barcodepay_Back;
    private Button paySetBtn, buyCardBtn;
    /**
     * Holds the most recently created instance; onCreate assigns it.
     */
    public static BarCodePayActivity barCodePayActivity = null;
    private String code = "";
    private static final int QR_WIDTH = 200;
    private static final int QR_HEIGHT = 200;
    /**
     * Opaque black in ARGB, used for set modules in both bitmaps.
     */
    private static final int BLACK = 0xff000000;
    /**
     * Current pay method shown on screen; payId is also the value updateScp sends.
     */
    private String payId,bankId,payMethod,payFlag;
    private List<HashMap<String, String>> cardlist = new ArrayList<>();
    private Timer code_timer = new Timer();
    private TimerTask code_tmerTask;
    /**
     * Checked by the timer task before posting; onDestroy clears it so a run already in progress
     * posts nothing more.
     */
    boolean iscodeTimeropen = true;

    private Timer payquery_timer = new Timer();
    private TimerTask payquery_timerTask;
    boolean payquery_timeropen = true;

    /**
     * False until the first successful code reply; while false, genScpTransCode shows the loading
     * dialog and dealWithGenscptranscode schedules the timers, so they are scheduled once.
     */
    private boolean isNotGenScpTransCodeFirst;

    /**
     * Card chosen in the dialog, copied into payId, bankId and payMethod only after updateScp
     * reports success.
     */
    private String select_payId,select_payMethod,select_bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcodepay);
        // init must run before genScpTransCode because the reply handlers write into the views it
        // looks up.
        init();
        barCodePayActivity = this;
        // First code request; the timers start only when this or a later request succeeds.
        genScpTransCode();

		// 设置亮度最大最好看
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 1.0f is the maximum window brightness, overriding the system setting while this screen
        // is shown.
        attributes.screenBrightness =  1.0f ;
        getWindow().setAttributes(attributes);
    }


    private void init() {
        barcodepay_Back = (ImageView) findViewById(R.id.barcodepay_Back);
        paySetBtn = (Button) findViewById(R.id.barcodepay_button);
        barcodepay_barcodeImageView = (ImageView) findViewById(R.id.barcodepay_barcodeImageView);
        barcodepay_inviteImageView = (ImageView) findViewById(R.id.barcodepay_inviteImageView);
        barcodepay_code = (TextView) findViewById(R.id.barcodepay_code);
        barcodepay_exchangepayway_linear = (LinearLayout) findViewById(R.id.barcodepay_exchangepayway_linear);
        barcodepay_paywayImg = (ImageView) findViewById(R.id.barcodepay_paywayImg);
        barcodepay_paywayTextview = (TextView) findViewById(R.id.barcodepay_paywayTextview);
        barcodepay_contentLinear = (LinearLayout) findViewById(R.id.barcodepay_contentLinear);
        buyCardBtn = (Button) findViewById(R.id.barcodepay_buyCardBtn);
        buyCardBtn.setOnClickListener(this);
        paySetBtn.setOnClickListener(this);
        barcodepay_Back.setOnClickListener(this);
        barcodepay_exchangepayway_linear.setOnClickListener(this);

        // Runs on the Timer thread, so it only posts what 1 and leaves the request and the view
        // work to mHandler on the main thread.
        code_tmerTask = new TimerTask() {
            @Override
            public void run() {
                if (iscodeTimeropen) {
                    Message m = Message.obtain();
                    m.what = 1;
                    mHandler.sendMessage(m);
                }
            }
        };
        // Posts what 2, which makes mHandler call queryScpResult.
        payquery_timerTask = new TimerTask() {
            @Override
            public void run() {
                if (payquery_timeropen) {
                    Message m = Message.obtain();
                    m.what = 2;
                    mHandler.sendMessage(m);
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barcodepay_Back:
                finish();
                break;
            case R.id.barcodepay_button:
                Intent intent = new Intent(this, PaymentSettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1; onActivityResult reacts to the result code only, so a return
                // with result code 13 also refreshes the code.
                startActivityForResult(intent, 1);
                break;
            case R.id.barcodepay_dialog_cancel:
                viewdialogdissmiss();
                break;
            case R.id.barcodepay_exchangepayway_linear:
                // Tapping the pay-method row loads the bound cards, which opens the choice dialog
                // when they arrive.
                queryNewBindCardForZb();
                break;
            case R.id.barcodepay_dialog_submit:
                viewdialogdissmiss();
                // The submit button closes the current dialog and then loads the card list.
                queryNewBindCardForZb();
                break;
            case R.id.barcodepay_buyCardBtn:
                intent = new Intent();
                intent.setClass(this, ActivityBuyCard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                // Any other clicked view, such as a dialog element without a case here, just
                // closes the dialog.
                viewdialogdissmiss();
                break;
        }
    }

    /**
     * Created with the activity, so the timer threads reach the main thread through it; what 1
     * regenerates the code and what 2 polls the result.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    genScpTransCode();
                    break;
                case 2:
                    queryScpResult();
                    break;
            }

        };
    };


    /**
     * 更新收款方式
     */
    private void updateScp() {
        Map<String, String> request = new HashMap<>();
        request.put("usrMp", UserSession.getInstance().getMobile());
        // Sends the payId set by onItemClick; the shown pay method changes only once
        // dearWithUpdatescp sees transStat S.
        request.put("payId", payId);
        dialogRemind("正在提交数据，请稍候", false);
        AppManager.getInstance().debugPrint("request:" + request);
        HttpHelper.getInstance().sendRequest("updateScp", request, serviceHelperDelegate, HttpHelperTag.UPDATESCP);
    }


    /**
     * 查询绑卡
     */
    private void queryNewBindCardForZb() {
        Map<String, String> request = new HashMap<>();
        request.put("usrMp", UserSession.getInstance().getMobile());
        // Fixed query values for this screen: transType 19, empty amount, module Z.
        request.put("transType", "19");
        request.put("transAmt", "");
        request.put("module", "Z");
        AppManager.getInstance().debugPrint("request:" + request);
        HttpHelper.getInstance().sendRequest("queryNewBindCardForZb", request, serviceHelperDelegate, HttpHelperTag.QUERYNEWBINDCARDFORZB);
    }



    /**
     * 查询扫条码交易结果Scp 请求体
     */
    final void queryScpResult() {
        int[] size = getPhoneXY();
        Map<String, String> request = new HashMap<>();
        request.put("usrMp", UserSession.getInstance().getMobile());
        // Only the first element of getPhoneXY() is sent as pictureSize.
        request.put("pictureSize", size[0] + "");
        AppManager.getInstance().debugPrint("request:" + request);
        HttpHelper.getInstance().sendRequest("queryScpResult", request, serviceHelperDelegate, HttpHelperTag.QUERYSCPRESULT);
    }

    /**
     * 生成条形码交易流水号请求体
     */

    final void genScpTransCode() {
        Map<String, String> request = new HashMap<>();
        request.put("usrMp", UserSession.getInstance().getMobile());
        // Timer-driven refreshes skip the dialog so the screen is not interrupted every 60 s.
        if (!isNotGenScpTransCodeFirst) {
            dialogRemind("正在加载数据，请稍候", false);
        }
        AppManager.getInstance().debugPrint("request:" + request);
        HttpHelper.getInstance().sendRequest("genScpTransCode", request, serviceHelperDelegate, HttpHelperTag.GENSCPTRANSCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {

            // Result code 13 triggers a new code through the handler, for example after a new card
            // has been added.
            case 13:
                Message m = Message.obtain();
                m.what = 1;
                mHandler.sendMessage(m);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucess(HttpHelperTag tag, Object resp) {
        super.onSucess(tag, resp);
        // Every reply is turned into a string and parsed into a map before being passed on by tag;
        // tags not listed are ignored.
        HashMap<String, Object> hm = JsonUtils.fromJson(resp + "", HashMap.class);
        switch (tag) {
            case GENSCPTRANSCODE:
                dealWithGenscptranscode(hm);
                break;
            case QUERYSCPRESULT:
                dearWithQueryscpresult(hm);
                break;
            case UPDATESCP:
                dearWithUpdatescp(hm);
                break;
            case QUERYNEWBINDCARDFORZB:
                dearWithQueryBindCard(hm);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flags first stops a task that is already running from posting after the
        // timers are cancelled.
        if (code_timer != null) {
            iscodeTimeropen = false;
            code_timer.cancel();
            code_tmerTask.cancel();
        }
        if (payquery_timer != null) {
            payquery_timeropen = false;
            payquery_timer.cancel();
            payquery_timerTask.cancel();
        }
    }



    /**
     * 更换收款方式成功
     * @param hm
     */
    private void dearWithUpdatescp(HashMap<String, Object> hm) {
        // On failure payId keeps the value onItemClick set, but the text and icon stay on the old
        // method.
        if ("S".equals(hm.get("transStat"))) {
            payId = select_payId;
            bankId = select_bankId;
            payMethod = select_payMethod;
            changeViewInfo();
        } else {
            showDialogOK(_activity, hm.get("respMsg") + "", "提示", 0, "确认");
        }
    }

    private void changeViewInfo() {
        barcodepay_paywayTextview.setText(payMethod);
        // An empty or null bankId shows the wallet icon.
        if (bankId != null && bankId.length() != 0) {
            findBankicon(barcodepay_paywayImg, bankId);
        } else {
            findBankicon(barcodepay_paywayImg, "wallet");
        }
    }

    /**
     * 查询绑卡结果
     * @param hm
     */
    private void dearWithQueryBindCard(HashMap<String, Object> hm) {
        if (hm.containsKey("transStat") && hm.containsKey("respMsg")) {
            if ("S".equals(hm.get("transStat"))) {
                // Clears the list so repeated openings of the dialog do not pile up entries.
                cardlist.removeAll(cardlist);
                try {
                    List<?> boundCards =
                            (List<?>) hm.get("queryBindCardResults");
                    for (int i = 0; i < boundCards.size(); i++) {
                        Map<?, ?> cardmap00 =
                                (Map<?, ?>) boundCards.get(i);
                        HashMap cardmap01 = new HashMap();
                        // A missing or empty bankId is stored as wallet so changeViewInfo and the
                        // icon lookup get a name.
                        cardmap01.put("bankId", cardmap00.get("bankId") == null
                                || ((String) cardmap00.get("bankId"))
                                .length() == 0 ? "wallet" : (String) cardmap00
                                .get("bankId"));
                        cardmap01.put("payId", cardmap00.get("payId"));
                        cardmap01.put("payMethod",
                                cardmap00.get("payMethod"));
                        cardmap01.put("payFlag",
                                cardmap00.get("payFlag"));
                        cardlist.add(cardmap01);
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
                HashMap<String, String> newCard = new HashMap<>();
                newCard.put("payMethod", "添加新卡支付");

                // Always the last entry; onItemClick treats the last position as this item.
                cardlist.add(newCard);
                showExchangePayMethodDialg("更换支付方式", cardlist,this,this);
            } else {
                showDialogOK(_activity, hm.get("respMsg") + "", "提示", 0, "确定");
            }
        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Example: with two cards plus the add-card entry the size is 3, so positions 0 and 1
        // choose cards and position 2 opens AddBankCardActivity.
        if (position != cardlist.size() - 1) {
            select_payId = cardlist.get(position).get("payId");
            select_payMethod = cardlist.get(position).get("payMethod");
            select_bankId = cardlist.get(position).get("bankId");
            // payId changes right away, even if payFlag is not Y and no update is sent.
            payId=cardlist.get(position).get("payId");
            payFlag = cardlist.get(position).get("payFlag");
            // Only cards with payFlag Y send updateScp; other taps leave the dialog open.
            if ("Y".equals(payFlag)) {
                viewdialogdissmiss();
                updateScp();
            }
        } else {
            viewdialogdissmiss();
            Intent intent = new Intent();
            intent.putExtra("isFromPayMoney", true);
            intent.setClass(this, AddBankCardActivity.class);
            // Request code 13; only a result code of 13 from this screen refreshes the code in
            // onActivityResult.
            startActivityForResult(intent, 13);
        }
    }


    /**
     * 查询扫条码结果
     * @param hm
     */
    private void dearWithQueryscpresult(HashMap<String, Object> hm) {
        // Any other status does nothing here, so the 5 s poll keeps running.
        if ("S".equals(hm.get("transStat"))) {
            Intent boostIntent = new Intent();
            LogUtil.logWarning("dearWithQueryscpresult:" + hm.toString());
            try {
            // If the log is missing or not a LinkedTreeMap, the exception is logged and the result
            // screen opens with only the extras set before it.
            LinkedTreeMap<?, ?> scpResultLog = (LinkedTreeMap<?, ?>) hm
                    .get("scpResultLog");
            boostIntent.putExtra("oppSide",
                    (String) scpResultLog.get("oppSide"));

            boostIntent.putExtra("tradeDesc",
                    (String) scpResultLog.get("tradeDesc"));
            boostIntent.putExtra("transAmt",
                    (String) scpResultLog.get("transAmt"));
            boostIntent.putExtra("transStat",
                    (String) scpResultLog.get("transStat"));
            boostIntent.putExtra("transStatDesc",
                    (String) scpResultLog.get("transStatDesc"));
            boostIntent.putExtra("disAmt", (String) scpResultLog.get("disAmt"));
            boostIntent.putExtra("transDate",
                    (String) scpResultLog.get("transDate"));
            boostIntent.putExtra("transSeqId",
                    (String) scpResultLog.get("transSeqId"));
            boostIntent.putExtra("advName", (String) scpResultLog.get("advName"));
            boostIntent.putExtra("subsidyAmt",
                    (String) scpResultLog.get("subsidyAmt"));
            boostIntent.putExtra("advImageUrl2",
                    (String) scpResultLog.get("advImageUrl2"));
            boostIntent.putExtra("advImageHref2",
                    (String) scpResultLog.get("advImageHref2"));
            boostIntent.putExtra("couponsRealAmt",
                    (String) scpResultLog.get("couponsRealAmt"));
            boostIntent.putExtra("couponsId",
                    (String) scpResultLog.get("couponsId"));
            boostIntent.putExtra("stat",
                    (String) scpResultLog.get("stat"));
            boostIntent.putExtra("couponsName",
                    (String) scpResultLog.get("couponsName"));
            boostIntent.putExtra("faceValue",
                    (String) scpResultLog.get("faceValue"));
            boostIntent.putExtra("couponsModus",
                    (String) scpResultLog.get("couponsModus"));
            boostIntent.putExtra("validDate",
                    (String) scpResultLog.get("validDate"));
            boostIntent.putExtra("useCond",
                    (String) scpResultLog.get("useCond"));
            boostIntent.putExtra("merCustName",(String) scpResultLog.get("merCustName"));
            boostIntent.putExtra("clickUrl",(String) scpResultLog.get("clickUrl"));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            boostIntent.setClass(BarCodePayActivity.this, BarCodePayResultActivity.class);
            startActivity(boostIntent);
            // Finishing leads to onDestroy, which stops both timers so polling ends after one
            // success.
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the code on return only when the session asks for it, then clears the request
        // so it happens once.
        if (UserSession.getInstance().needsRefresh()) {
            genScpTransCode();
            UserSession.getInstance().setNeedsRefresh(false);
        }
    }

    @Override
    public void dialogCancel(int tag) {
        super.dialogCancel(tag);
         // Tag 666 opens SetTradePassWordActivity when that dialog is cancelled.
         if (tag == 666) {
            startActivity(new Intent(_activity, SetTradePassWordActivity.class));

        }
    }


    /**
     * 处理生成的扫条码
     * @param hm
     */
    private void dealWithGenscptranscode(HashMap<String, Object> hm) {
        if ("S".equals(hm.get("transStat"))) {
            barcodepay_contentLinear.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns a missing field into the text null rather
            // than a null reference.
            code = hm.get("transCode") + "";
            payId = hm.get("payId") + "";
            bankId = hm.get("bankId") + "";
            payMethod = hm.get("payMethod") + "";
            barcodepay_code.setText(dealWithCode(code));
            createOneDemCode();
            createQRImage(code);
            changeViewInfo();
            if (!isNotGenScpTransCodeFirst) {
                // First run after 60 s and then every 60 s; polling first runs after 5 s and then
                // every 5 s.
                code_timer.schedule(code_tmerTask, 60000, 60000);
                payquery_timer.schedule(payquery_timerTask, 5000, 5000);
            }
            isNotGenScpTransCodeFirst = true;
        } else {
            // On failure the flag stays false, so a later successful reply still schedules the
            // timers.
            showDialogOK(_activity, hm.get("respMsg") + "", "提示", 0, "确认");
        }
    }


    /**
     * 生成一维条码
     */
    private void createOneDemCode() {
        try {
            if (code != null && code.length() > 0) {
                // The barcode fills the screen width at a fixed height of 300 pixels.
                Map<String,Integer> radon=ScreenSizeUtil.getScreenSize(this);
                int width=radon.get("screenWidth");
                Bitmap mBitmap = createQRCode(code, BarcodeFormat.CODE_128, width, 300);
                //显示条形码
                barcodepay_barcodeImageView.setImageBitmap(mBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param content string
     * @param pixcodeFormat BarcodeFormat
     * @param widthPix  Integer
     * @param heightPix  Integer
     * @return  Bitmap
     * @throws WriterException Exception
     */
    private Bitmap createQRCode(String content, BarcodeFormat pixcodeFormat, int widthPix, int heightPix) throws WriterException {

        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Asks the writer for a matrix of the given size; the bitmap takes the matrix's own width
        // and height.
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                pixcodeFormat, widthPix, heightPix);

        int w = matrix.getWidth();//宽
        int h = matrix.getHeight();//高
        int[] data = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only set modules are written; other pixels stay 0, which is fully transparent in
                // ARGB_8888.
                if (matrix.get(x, y))
                    data[y * w + x] = BLACK;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private String dealWithCode(String code) {
        String newCode = "";
        // Codes shorter than 18 characters give an empty string. Example: 123456789012345678
        // becomes 1234  5678  9012  345678, with the rest kept as the last group.
        if (code != null && code.length() >= 18) {
            newCode = code.substring(0, 4) + "  ";
            newCode += code.substring(4, 8) + "  ";
            newCode += code.substring(8, 12) + "  ";
            newCode += code.substring(12, code.length());
        }
        return newCode;
    }


    /**
     * 生成二维码
     * @param code  string
     */
    public void createQRImage(String code) {
        try {
            // Encodes only a non-empty code into a 200 by 200 QR matrix with the UTF-8 hint.
            if (code != null && !"".equals(code) && code.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bitMatrix = null;
                bitMatrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = BLACK;
                        } else {
                            // -1 is 0xFFFFFFFF, opaque white, so the QR image has a solid
                            // background, unlike the barcode bitmap.
                            pixels[y * QR_WIDTH + x] = -1;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
                barcodepay_inviteImageView.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}

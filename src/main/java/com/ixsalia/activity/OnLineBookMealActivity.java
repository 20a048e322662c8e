/*
 * Lets the user pick breakfast, lunch or dinner. Each pick stores a meal code and posts a signed
 * query for the pickup dates of that meal for the user's campus and role. On success the returned
 * JSON list is parsed into GoodTopdataBean objects, and OptionalMealActivity opens with that list
 * and the meal code. The mealType field is shared by the click handlers, the request and the reply
 * handler. A failure shows either the server's respMsg or a generic error dialog.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.bean.GoodTopdataBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class OnLineBookMealActivity extends BaseActivity {

    /**
     * Each row overwrites this before its request, with "01", "02" or "03".
     */
    String mealType = "02";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinebookmeal);
        initView();

    }

    private void initView() {
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_breakfast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mealType = "01";
                initfooddates();
            }
        });

        findViewById(R.id.rl_lunch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mealType = "02";
                initfooddates();
            }
        });

        findViewById(R.id.rl_dinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mealType = "03";
                initfooddates();
            }
        });
    }

    final void initfooddates() {
        dialogRemind("加载中，请稍候", false);

        String[][] allValue = new String[6][];
        allValue[0] = new String[]{"merId", AppConfig.merchantId};
        allValue[1] = new String[]{"userId", UserSession.getInstance().getUserId()};
        allValue[2] = new String[]{"cmpsId", UserSession.getInstance().getCampusId() + ""};
        allValue[3] = new String[]{"mealType", mealType}; //mealType 1早2中3晚
        allValue[4] = new String[]{"loginRoleType", UserSession.getInstance().getLoginRoleType()};
        // All five values are joined in order before signKey, so adding or reordering fields
        // changes the signature.
        allValue[5] = new String[]{"chkValue", md5(allValue[0][1] + allValue[1][1] + allValue[2][1] + allValue[3][1] + allValue[4][1] + AppConfig.signKey).toUpperCase()};

        String request = getHttpStringNewHttp(allValue);
        // Request code 229 comes back in onExchange and selects dealFoodsDates.
        sendAsyncHttpRequestPayUrl(
                "queryReceiveDateAxis",
                AppConfig.transEntryUrl,
                request,
                "post",
                null,
                229,
                20000);
    }

    @Override
    public void onExchange(HashMap<String, String> hashMap, int stateCode) {
        // The loading dialog is dismissed inside dealFoodsDates; replies with other codes are
        // ignored.
        switch (stateCode) {
            case 229: {
                dealFoodsDates(hashMap);
            }
        }
    }

    private void dealFoodsDates(HashMap<String, String> hashMap) {
        dialogDismiss();
        if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
            try {
                // A missing key becomes the text "null", which is not empty, so JSONArray throws
                // and the catch shows the generic dialog; an empty string opens nothing.
                String list = "" + hashMap.get("receiveDateList");
                if (!TextUtils.isEmpty(list)) {
                    // Parsing into a JSONArray first checks that the text is an array before Gson
                    // reads it.
                    JSONArray jsonArray = new JSONArray(list);
                    Gson gson = new Gson();
                    // Gson builds an ArrayList for a List type token, which this assignment relies
                    // on.
                    ArrayList<GoodTopdataBean> goodlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<GoodTopdataBean>>() {
                    }.getType());
                    Intent intent = new Intent();
                    intent.setClass(this, OptionalMealActivity.class);
                    // mealType is read when the reply arrives, so it reflects the most recent row
                    // tapped.
                    intent.putExtra("mealType",mealType);
                    intent.putParcelableArrayListExtra("topdatalist", goodlist);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showDialogOK(this, "网络或系统异常", "提示", 100, "确认");
            }

        } else {
            showDialogOK(this, "" + hashMap.get("respMsg"), "提示", 100, "确认");
        }
    }
}

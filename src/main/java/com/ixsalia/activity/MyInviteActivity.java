/*
 * Shows two tabs, invited people and rewards, in one pull-to-refresh XListView, both filled from
 * the same "myReward" request. queryInviteInfo sends the user's mobile and pageNum, and onSucess
 * passes the reply to dealWithData. dealWithData sets the two totals and adds rows from whichever
 * list matches nowSelectTab. pageNum and dataList are shared by both tabs, so switching tabs
 * clears the rows and restarts at page 1. MyInviteAdapter reads dataList and nowSelectTab straight
 * from this activity.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.DateFormatter;
import com.ixsalia.view.XListViewListener;
import com.ixsalia.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInviteActivity extends BaseActivity implements View.OnClickListener, XListViewListener {
    // 定义View（邀请 奖励）
    private LinearLayout ll_Invite;
    private LinearLayout ll_Reward;

    // 页码
    private int PeoplePageNum = 1;
    private int RewardPageNum = 1;
    /**
     * Next page to request for whichever tab is open. It is reset to 1 on tab switch and refresh,
     * and advanced after each non-empty page.
     */
    private int pageNum =1;

    // 邀请人数 成功邀请总数
    private TextView inviteNumber;
    private TextView totalReward;

    // list转化
    private MyInviteAdapter myInviteAdapter;

    private XListView xListView;

    // 列表数据
    ArrayList<Map<String, Object>> dataList;

    private View view1, view2;

    // 当前选中的柜台
    int nowSelectTab = 0; // 0邀请柜台 1奖励柜台

    /**
     * 初始化View
     */
    private void initView() {

        findViewById(R.id.back_image_Reward)
                .setOnClickListener(this);

        // 定义View（邀请 奖励）
        ll_Invite = (LinearLayout) findViewById(R.id.ll_Invite);
        inviteNumber = (TextView) findViewById(R.id.inviteNumber);
        view1 = findViewById(R.id.view1);

        ll_Reward = (LinearLayout) findViewById(R.id.ll_Reward);
        totalReward = (TextView) findViewById(R.id.totalReward);
        view2 = findViewById(R.id.view2);
        // Only the invite tab's underline is visible at start, matching nowSelectTab 0.
        view2.setVisibility(View.GONE);

        xListView = (XListView) findViewById(R.id.xListView);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        dataList = new ArrayList<Map<String, Object>>();

        ll_Invite.setOnClickListener(this);
        ll_Reward.setOnClickListener(this);

        // 设置不可以上拉下拉，只能下拉
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        myInviteAdapter = new MyInviteAdapter(MyInviteActivity.this);
        xListView.setAdapter(myInviteAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_Reward:
                finish();
                break;

            // 点击邀请柜台
            case R.id.ll_Invite:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                // Clearing here empties the list at once; the reply for page 1 clears it again
                // before adding rows.
                dataList.clear();
                pageNum = 1;
                nowSelectTab = 0;
                queryInviteInfo();
                break;

            // 点击奖励柜台
            case R.id.ll_Reward:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                dataList.clear();
                pageNum = 1;
                // nowSelectTab changes before the request is sent, so the reply is read as this
                // tab's data.
                nowSelectTab = 1;
                queryInviteInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite);

        // 初始化View
        initView();

        // 初始化监听器
        initListener();

        // 查询邀请信息
        queryInviteInfo();

    }

    /**
     * 邀请，奖励列表 查询
     */
    private void queryInviteInfo() {
        Map<String, Object> mapRequest = new HashMap<String, Object>();

        mapRequest.put("referMp", UserSession.getInstance().getUserMobile());
        mapRequest.put("pageNum", pageNum);
        // The dialog is shown for every request, including refresh and load-more.
        dialogRemind("\u52a0\u8f7d\u4e2d...", true);
        AppManager.getInstance().debugPrint("request:" + mapRequest.toString());
        // The reply is tagged MYREWARD, but onSucess here does not check the tag and treats every
        // reply as this one.
        HttpHelper.getInstance().request("myReward", mapRequest, this.serviceHelperDelegate,
                HttpHelperTag.MYREWARD);
    }

    @Override
    public void onSucess(HttpHelperTag tag, Object responseJsonObj) {
        super.onSucess(tag, responseJsonObj);
        AppManager.getInstance().debugPrint(">>>>>>>>>responseObj:" + responseJsonObj);

        dealWithData(responseJsonObj);
    }

    private void dealWithData(Object responseJsonObj) {
        try {
            // The reply is reparsed from its string form, so any object whose toString is JSON
            // text is accepted.
            JSONObject responseObj = new JSONObject(responseJsonObj.toString());

            // On any status other than "S", only respMsg is toasted; rows, totals and pageNum stay
            // as they were.
            if ("S".equals(responseObj.get("transStat"))) {
                // 成功邀请人数和累计收益金额
                String peopleCount = responseObj.optString("totalRewardCount");
                String rewardAmt = responseObj.optString("totalRewardAmt");

                istviewOnloadStateCancel();

                // 设置显示
                inviteNumber.setText(peopleCount);
                totalReward.setText(rewardAmt);

                // Both arrays are read whichever tab is open. If either is missing, getJSONArray
                // throws, the catch below only logs, and the rows stay unchanged although the
                // totals were already set.
                JSONArray rewardPeopleInfoList = responseObj.getJSONArray("rewardPeopleInfoList");
                JSONArray rewardInfoList = responseObj.getJSONArray("rewardInfoList");

                AppManager.getInstance().debugPrint(">>>>>>>>>responseObj:"+rewardPeopleInfoList.toString());
                AppManager.getInstance().debugPrint(">>>>>>>>>responseObj:"+rewardInfoList.toString());

                if (nowSelectTab == 0) {
                    if (pageNum == 1) {
                        dataList.clear();
                    }

                    // An empty page only shows a toast and keeps pageNum, so the next load-more
                    // asks for the same page again.
                    if (rewardPeopleInfoList.length() == 0) {
                        if (pageNum == 1) {
                            showToast(_activity, "\u6682\u65e0\u6570\u636e", 2000);
                        } else {
                            showToast(_activity, "\u52a0\u8f7d\u5b8c\u6bd5", 2000);
                        }
                    } else {
                        for (int i = 0; i < rewardPeopleInfoList.length(); i++) {
                        	JSONObject detail = (JSONObject) rewardPeopleInfoList
                                    .get(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();

                            map.put("registTime",
                                    detail.get("registTime"));
                            map.put("usrMp", detail.get("usrMp"));
                            map.put("usrName",
                                    detail.get("usrName"));

                            dataList.add(map);

                        }

                        // 超过9条才可以加载更多
                        if (rewardPeopleInfoList.length() > 9) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }

                        // For example, page 1 with 10 rows enables load-more and moves pageNum to
                        // 2; with 5 rows load-more is disabled, but pageNum still becomes 2.
                        pageNum++;
                    }
                    myInviteAdapter.notifyDataSetChanged();

                } else {
                    if (pageNum == 1) {
                        dataList.clear();
                    }

                    if (rewardInfoList.length() == 0) {
                        if (pageNum == 1) {
                            showToast(_activity, "\u6682\u65e0\u6570\u636e", 2000);
                        } else {
                            showToast(_activity, "\u52a0\u8f7d\u5b8c\u6bd5", 2000);
                        }
                    } else {
                        for (int i = 0; i < rewardInfoList.length(); i++) {
                        	JSONObject detail = (JSONObject) rewardInfoList
                                    .get(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();

                            map.put("registTime",
                                    detail.get("registTime"));
                            map.put("usrMp", detail.get("usrMp"));
                            map.put("usrName",
                                    detail.get("usrName"));
                            // Only reward rows carry rewardAmt, and the adapter shows it only when
                            // nowSelectTab is 1.
                            map.put("rewardAmt",
                                    detail.get("rewardAmt"));

                            dataList.add(map);

                        }

                        // 超过9条才可以加载更多
                        if (rewardInfoList.length() > 9) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }

                        pageNum++;
                    }
                    myInviteAdapter.notifyDataSetChanged();

                }
                myInviteAdapter.notifyDataSetChanged();
            } else {
                showToast(_activity, responseObj.get("respMsg").toString(),
                        2000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after every successful reply and from onFinish; it stops both XListView indicators
     * and stamps the refresh time.
     */
    private void istviewOnloadStateCancel() {
        // 停掉上拉下拉刷新控件
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateFormatter.format(new Date(),
                "yyyy-MM-dd HH:mm:ss"));

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the rows instead of appending to them.
        pageNum = 1;
        queryInviteInfo();
    }

    @Override
    public void onLoadMore() {
        // Uses pageNum as left by the last non-empty page.
        queryInviteInfo();
    }

    public void onFinish() {
        istviewOnloadStateCancel();
    }

}

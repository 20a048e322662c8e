/*
 * Loads the user's messages of the type given in the "messType" extra into a list. A tap toggles
 * one message open or closed and marks it read locally. The adapter and this activity hold the
 * same messages list object, so onExchange refills it in place and notifies the adapter instead of
 * building a new one.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.MessageAdapter;
import com.ixsalia.bean.MessageBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表：点击一条展开或收起它的内容
 */
public class MessageActivity extends BaseActivity {
    private static final int QUERY_MESSAGE = 1;

    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    /**
     * Shared with MessageAdapter by reference, so it is changed with clear and addAll rather than
     * replaced; a replaced list would not be seen by the adapter.
     */
    private ArrayList<MessageBean> messages = new ArrayList<MessageBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.message_recyclerview);
        mAdapter = new MessageAdapter(this, messages, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The row's adapter position indexes messages directly because the adapter is
                // built on this same list.
                int position = mRecyclerView.getChildAdapterPosition(view);
                MessageBean message = messages.get(position);
                message.setLetterShowing(!message.getLetterShowing());
                // Read status changes only in memory here; no request is sent to the server.
                message.setReadStat("1");
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        queryMessages();
    }

    private void queryMessages() {
        String messType = getIntent().getStringExtra("messType");
        // A missing extra becomes an empty string, so the request field and the checksum get no
        // text "null", which string concatenation would otherwise produce.
        if (messType == null) {
            messType = "";
        }
        String[][] params = new String[][] {
                { "merId", AppConfig.merchantId },
                { "userId", UserSession.getInstance().getUserId() },
                { "messType", messType },
                { "chkValue", md5(AppConfig.merchantId + UserSession.getInstance().getUserId() + messType + AppConfig.signKey).toUpperCase() }
        };
        dialogRemind("加载中，请稍候", false);
        sendAsyncHttpRequestPayUrl("queryMessageList", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, QUERY_MESSAGE, 20000);
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            // Cleared before parsing, so a reload replaces the list rather than appending to it;
            // an empty or absent messageList leaves it empty and shows the no-data toast.
            messages.clear();
            String messageList = map.get("messageList");
            if (!TextUtils.isEmpty(messageList)) {
                List<MessageBean> list = new Gson().fromJson(messageList, new TypeToken<List<MessageBean>>() {
                }.getType());
                messages.addAll(list);
            }
            if (messages.size() == 0) {
                showToast(this, "暂无数据", 2000);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Appending "" turns a missing respMsg into the text "null" instead of passing null to
            // the dialog.
            showDialogOK(_activity, map.get("respMsg") + "", "提示", 0, "确定");
        }
    }
}

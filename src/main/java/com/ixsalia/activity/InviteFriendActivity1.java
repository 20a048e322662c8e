/*
 * Shows invite reward amounts received as the "rewardAmt" and "inviteAmt" intent extras. It opens
 * MyInviteActivity from the invite list row and InviteFriendsActivity2 from the invite button, and
 * the back image closes the screen.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;

public class InviteFriendActivity1 extends BaseActivity implements View.OnClickListener {

    private TextView total_reward;
    private TextView tv_reward;
    private Button inviteFriends;
    private LinearLayout myInvite;
    private String rewardAmt;
    private String inviteAmt;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriend1);
        rewardAmt = getIntent().getStringExtra("rewardAmt");
        inviteAmt = getIntent().getStringExtra("inviteAmt");
        // initView must run first, because initData writes into the text views it looks up.
        initView();
        initData();
    }

    private void initData() {
        // A missing or empty extra leaves the layout's default text in place.
        if(!TextUtils.isEmpty(inviteAmt)){
            // Appends the unit suffix to the amount; for example, "5" is shown as "5元奖励".
            tv_reward.setText(""+inviteAmt+"元奖励");
        }
        if(!TextUtils.isEmpty(rewardAmt)){
            total_reward.setText(""+rewardAmt);
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        myInvite = (LinearLayout) findViewById(R.id.myInvite);
        total_reward = (TextView) findViewById(R.id.total_reward);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        inviteFriends = (Button) findViewById(R.id.inviteFriends);

        back.setOnClickListener(this);
        myInvite.setOnClickListener(this);
        inviteFriends.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the three views registered in initView are the only ones that
        // reach this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.myInvite:
                Intent intent1=new Intent();
                intent1.setClass(_activity,MyInviteActivity.class);
                startActivity(intent1);
                break;
            case R.id.inviteFriends:
                inviteFriends.setOnClickListener(this);
                Intent intent2 = new Intent();
                intent2.setClass(_activity, InviteFriendsActivity2.class);
                startActivity(intent2);
                break;
        }
    }

}

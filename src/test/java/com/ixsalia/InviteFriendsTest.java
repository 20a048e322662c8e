/*
 * Runs the invite-friends flow as a logged-in student: the home tile opens InviteFriendActivity1,
 * whose links open MyInviteActivity and InviteFriendsActivity2. MyInviteActivity loads myReward
 * for the user's phone and lists invitees first, then rewards once its tab is tapped, in a list
 * whose first child is a header. InviteFriendsActivity2's QR image is decoded with ZXing and must
 * hold the sign-up link with the invite code and merchant id.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsalia.activity.InviteFriendActivity1;
import com.ixsalia.activity.InviteFriendsActivity2;
import com.ixsalia.activity.MyInviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J28: invite friends (home 邀请好友; no reply carries the reward amounts), my invitees and rewards (myReward), the sign-up QR code. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /**
     * Each test begins with StandIn started and a role 1 login.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.login("1");
    }

    /** From the home tile: no reply the app sends carries the amounts, so none are handed on. */
    static InviteFriendActivity1 invite() throws Exception {
        Intent intent = Screens.fromHome(R.id.home_invite, InviteFriendActivity1.class);
        return Robolectric.buildActivity(InviteFriendActivity1.class, intent).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Row i of the list (child 0 is the pull-to-refresh header). */
    static View row(ListView list, int i) throws Exception {
        // The wait needs i + 2 children, so row(list, 1) waits for three and returns child 2.
        StandIn.waitFor(() -> list.getChildCount() > i + 1);
        return list.getChildAt(i + 1);
    }

    @Test
    public void myInviteesThenMyRewards() throws Exception {
        InviteFriendActivity1 invite = invite();
        // The helper takes a View, so the activity's decor view is passed. With no amounts handed
        // on, both reward fields stay empty.
        assertEquals("", text(invite.getWindow().getDecorView(), R.id.tv_reward));
        assertEquals("", text(invite.getWindow().getDecorView(), R.id.total_reward));
        invite.findViewById(R.id.myInvite).performClick();
        // The mark is taken after the click but before the screen is built, because the screen
        // sends the request.
        int mark = StandIn.mark();
        MyInviteActivity mine = Screens.open(invite, MyInviteActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.xListView);
        View first = row(list, 0);
        assertTrue(StandIn.since(mark).contains("myReward {\"pageNum\":1,\"referMp\":\"13800138000\"}"));
        assertEquals("2", text(mine.getWindow().getDecorView(), R.id.inviteNumber));
        assertEquals("15.00", text(mine.getWindow().getDecorView(), R.id.totalReward));
        // The account shows only the first three and last three digits of the phone number.
        assertEquals("帐号: 138*****678", text(first, R.id.tv_acount));
        assertEquals("姓名: 李四", text(first, R.id.tv_name));
        assertEquals("2026-12-01 10:20:30", text(first, R.id.tv_time));
        // The amount is hidden on the invitee tab and shown on the reward tab.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_yuan).getVisibility());

        int tab = StandIn.mark();
        mine.findViewById(R.id.ll_Reward).performClick();
        // Switching tabs sends myReward again. The wait ends once that request is logged and the
        // second row shows its amount.
        StandIn.waitFor(() -> Screens.logged(tab, "myReward") && list.getChildCount() > 2
                && list.getChildAt(2).findViewById(R.id.tv_yuan).getVisibility() == View.VISIBLE);
        View second = row(list, 1);
        assertEquals("帐号: 139*****432", text(second, R.id.tv_acount));
        assertEquals("10.00", text(second, R.id.tv_yuan));
        // view2 and view1 mark which tab is active.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view2).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.view1).getVisibility());
    }

    @Test
    public void theQrCodeCarriesTheSignUpLinkWithTheInviteCode() throws Exception {
        InviteFriendActivity1 invite = invite();
        invite.findViewById(R.id.inviteFriends).performClick();
        InviteFriendsActivity2 qr = Screens.open(invite, InviteFriendsActivity2.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        // The bitmap is read as 150 by 150 pixels with a stride of 150, so the image must be at
        // least that size.
        int[] pixels = new int[150 * 150];
        bitmap.getPixels(pixels, 0, 150, 0, 0, 150, 150);
        // HybridBinarizer turns the luminance values into black and white before QRCodeReader
        // decodes them.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(150, 150, pixels)))).getText();
        assertEquals("http://127.0.0.1:18080/page/signUp?inviteCode=INV10001&merId=880000000000001", link);
    }
}

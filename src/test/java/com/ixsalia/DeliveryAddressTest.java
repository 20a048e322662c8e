/*
 * Fills in the delivery-address form in add and edit mode under Robolectric, with replies scripted
 * through StandIn and the user logged in before each test. Helpers build the form from an Intent,
 * type into its fields, and pick the region and the zone from the pop-up lists those rows open.
 * After the region and zone queries, the save click is followed by a result dialog that confirm
 * checks and dismisses. Requests are verified by their JSON bodies in the StandIn.since log. The
 * save button turns clickable only once all five fields are filled, and the phone number itself is
 * checked only when save is clicked.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.activity.CommodityAddressAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J29: add or edit a delivery address (region and zone pop-ups, the phone check, the save-button rule). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts StandIn and logs in before the form is built, so the form's first
        // request already has the user's merId and usrMp.
        StandIn.start();
        StandIn.login("1");
    }

    @After
    public void tearDown() {
        // Drops the replies set with StandIn.reply, such as the unreadable address, so they do not
        // reach later tests.
        StandIn.clear();
    }

    /**
     * An Intent with no extras opens the form for a new address. Extras isEdit=true and usrAddrSeq
     * open it for that stored address.
     */
    static CommodityAddressAddActivity form(Intent intent) {
        return Robolectric.buildActivity(CommodityAddressAddActivity.class, intent).setup().get();
    }

    /**
     * Setting the text runs the field's text watchers, and the save button's clickable state is
     * updated through them.
     */
    static void type(CommodityAddressAddActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    static String text(CommodityAddressAddActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Taps the row, waits for its pop-up list and picks item i; returns what the item showed. */
    static String pick(CommodityAddressAddActivity form, int row, int i) throws Exception {
        // The list only fills after the region or zone query returns, so the wait checks that the
        // latest alert dialog has pop_list and is showing.
        form.findViewById(row).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pop_list) != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pop_list);
        // getView with no recycled view builds a fresh row just to read its text and to pass it as
        // the clicked view; the item id passed is 0.
        TextView item = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.pop_item_text);
        list.performItemClick(item, i, 0);
        return item.getText().toString();
    }

    /** Waits for the result dialog (a spinner shows first), checks its message and presses its button. */
    static void confirm(String message) throws Exception {
        // Concatenating with "" turns a null message, as the spinner has, into the string "null",
        // so the check fails instead of throwing and the wait keeps polling.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addAnAddressPickingRegionAndZone() throws Exception {
        // Screens.fromHome returns the Intent that the home tile R.id.home_address starts.
        final CommodityAddressAddActivity form = form(Screens.fromHome(R.id.home_address, CommodityAddressAddActivity.class));
        type(form, R.id.commodity_address_input_name, "李四");
        type(form, R.id.commodity_address_input_telphone, "13912345678");
        int mark = StandIn.mark();
        // Region 1 has regionId "R02", which the zone query then sends. The zone at index 1 is
        // "Z012", which the save request sends.
        assertEquals("天津市", pick(form, R.id.relative_location_city, 1));
        assertEquals("天津市", text(form, R.id.text_city));
        assertEquals("知春里小区", pick(form, R.id.relative_location_vilage, 1));
        assertEquals("知春里小区", text(form, R.id.text_vilage));
        type(form, R.id.commodity_address_input_address_detail, "5号楼101室");
        assertTrue(form.findViewById(R.id.commodity_address_add_finish).isClickable());

        form.findViewById(R.id.commodity_address_add_finish).performClick();
        confirm("地址添加成功");
        String log = StandIn.since(mark);
        // Passing log as the failure message shows every logged request when the check fails. The
        // region query sends an empty regionId and the goods merchant id.
        assertTrue(log, log.contains("queryRegionList {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\",\"regionId\":\"\",\"goodsMerId\":\"10000001\""));
        assertTrue(log, log.contains("queryZoneList {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\",\"regionId\":\"R02\",\"supGoodsFlag\":\"Y\""));
        // A new address is sent with isDefaultAddr "Y", while the edit below sends "".
        assertTrue(log, log.contains("addUsrAddr {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\",\"regionId\":\"R02\","
                + "\"zoneId\":\"Z012\",\"usrAddr\":\"5号楼101室\",\"isDefaultAddr\":\"Y\",\"receiverName\":\"李四\",\"receiverMp\":\"13912345678\""));
        // The form closes only after the result dialog's button is pressed.
        StandIn.waitFor(() -> form.isFinishing());
    }

    @Test
    public void editTheAddressTheServerHolds() throws Exception {
        int mark = StandIn.mark();
        final CommodityAddressAddActivity form = form(new Intent().putExtra("isEdit", true).putExtra("usrAddrSeq", "A001"));
        // The zone text is filled from the queryUsrAddr reply, so the rest of the form is read
        // only after it shows.
        StandIn.waitFor(() -> text(form, R.id.text_vilage).equals("学院路小区"));
        assertEquals("修改收货地址", text(form, R.id.commodity_address_add_top));
        assertEquals("张三 13800138000 北京市 3号楼402室", text(form, R.id.commodity_address_input_name) + " "
                + text(form, R.id.commodity_address_input_telphone) + " " + text(form, R.id.text_city) + " "
                + text(form, R.id.commodity_address_input_address_detail));
        assertTrue(form.findViewById(R.id.commodity_address_add_finish).isClickable());
        type(form, R.id.commodity_address_input_address_detail, "3号楼403室");

        form.findViewById(R.id.commodity_address_add_finish).performClick();
        confirm("地址修改成功");
        String log = StandIn.since(mark);
        assertTrue(log, log.contains("queryUsrAddr {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\",\"usrAddrSeq\":\"A001\""));
        // Region R01 and zone Z011 come back unchanged from the loaded address; only the edited
        // detail differs.
        assertTrue(log, log.contains("modifyUsrAddr {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\",\"usrAddrSeq\":\"A001\","
                + "\"regionId\":\"R01\",\"zoneId\":\"Z011\",\"usrAddr\":\"3号楼403室\",\"isDefaultAddr\":\"\",\"receiverName\":\"张三\","
                + "\"receiverMp\":\"13800138000\""));
        StandIn.waitFor(() -> form.isFinishing());
    }

    @Test
    public void anAddressThatCannotBeReadIsSaid() throws Exception {
        // usrAddrInfoList is a string where the form expects a list, so reading the address fails
        // and the form shows its general error toast.
        StandIn.reply("queryUsrAddr", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"usrAddrInfoList\":\"无\"}");
        form(new Intent().putExtra("isEdit", true).putExtra("usrAddrSeq", "A001"));
        StandIn.waitFor(() -> "系统或网络异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveNeedsAllFiveFieldsAndAMobileNumber() throws Exception {
        // In add mode every field starts empty, so save starts out not clickable.
        CommodityAddressAddActivity form = form(new Intent());
        final int save = R.id.commodity_address_add_finish;
        assertFalse(form.findViewById(save).isClickable());
        type(form, R.id.commodity_address_input_name, "李四");
        // Ten digits are enough for save to become clickable; the phone's length and prefix are
        // checked only on the click itself.
        type(form, R.id.commodity_address_input_telphone, "1391234567");
        type(form, R.id.commodity_address_input_address_detail, "5号楼101室");
        pick(form, R.id.relative_location_city, 0);
        assertFalse(form.findViewById(save).isClickable());
        pick(form, R.id.relative_location_vilage, 0);
        assertTrue(form.findViewById(save).isClickable());
        type(form, R.id.commodity_address_input_name, "");
        assertFalse(form.findViewById(save).isClickable());
        type(form, R.id.commodity_address_input_name, "李四");
        // another city empties the zone again
        pick(form, R.id.relative_location_city, 1);
        // Choosing another city puts the zone row back to its prompt text and disables save until
        // a zone is picked again.
        assertEquals("请选择所在小区", text(form, R.id.text_vilage));
        assertFalse(form.findViewById(save).isClickable());
        pick(form, R.id.relative_location_vilage, 0);
        assertTrue(form.findViewById(save).isClickable());

        // ten digits, then eleven not starting 13-19
        for (String phone : new String[] {"1391234567", "12912345678"}) {
            // Each bad number must be stopped at the click with a toast and no addUsrAddr request.
            // "12912345678" fails because its second digit is 2, outside 3 to 9.
            type(form, R.id.commodity_address_input_telphone, phone);
            int mark = StandIn.mark();
            form.findViewById(save).performClick();
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            // Lets any request the click might have queued get logged before the log is checked
            // for it.
            StandIn.waitFor(() -> true);
            assertFalse(StandIn.since(mark).contains("addUsrAddr"));
        }
    }
}

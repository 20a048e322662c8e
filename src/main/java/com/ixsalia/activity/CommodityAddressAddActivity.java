/*
 * Collects a delivery address (receiver name, mobile number, city, residential zone and street
 * detail) and either creates it or, when started with the "isEdit" extra, loads an existing
 * address by its sequence number and updates it. Each server call builds a key/value array, signs
 * selected values plus AppConfig.signKey into an upper-cased md5 chkValue, and sends it
 * asynchronously with a numeric type code. onExchange routes each reply by that code to a handler
 * that reads the stored reply. City and zone lists are fetched on first tap and then cached, and
 * picking a city invalidates the zone cache. Five input flags, set by text watchers, pickers and
 * the edit-mode load, drive doCheck, which enables the save button only when all five are true.
 */
package com.ixsalia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @Description 地址添加页面
 */
public class CommodityAddressAddActivity extends BaseActivity implements OnClickListener{
	private ImageView back;
	private TextView TextViewTop;
	private EditText editTextName;// 收货人姓名
	private EditText editTextTelphone;// 收货人手机号
	private EditText editTextAddressDetail;// 详细地址
	private RelativeLayout locationcityRelativeLayout;
	private RelativeLayout locationvilageRelativeLayout;
	private Button addressAddButton;// 增加地址
	TextView textViewcity;
	TextView textViewvilage;
	/**
	 * Read from the intent in onCreate; it chooses between modifyUsrAddr and addUsrAddr on save
	 * and decides whether initData loads an existing address.
	 */
	private boolean isEdit = false;// false：添加模式，true编辑模式
	/**
	 * Set only in edit mode; it is sent in the query and modify requests and is part of both
	 * signatures.
	 */
	private String usrAddrSeq = ""; // 用户地址编号

	/**
	 * Each entry maps zoneId/zoneDesc (here) or regionId/regionDesc (citys). The same list object
	 * is handed to the showPop adapter, so the handlers clear and refill it in place rather than
	 * replacing it.
	 */
	List<Map<String, String>> vilage;
	List<Map<String, String>> citys;
	/**
	 * Current selections; the ids are sent as regionId and zoneId, and currentCityId also scopes
	 * queryZoneList.
	 */
	String currentVilageName = "";
	String currentVilageId = "";
	String currentCityName = "";
	String currentCityId = "";

	/**
	 * doCheck enables saving only when all five of these flags are true.
	 */
	boolean isInputName = false;
	boolean isInputTel = false;// 电话
	boolean isInputcity = false;// 所在城市
	boolean isInputvilage = false;// 所在小区
	boolean isInputLocation = false;// 位置(门牌号)

	/**
	 * Stays true until the first non-empty region list arrives; after that, taps show the cached
	 * citys without a request.
	 */
	private boolean isGetCityFromHttp = true;// 从网络上获取

	/**
	 * Reset to true on every city pick, so zones are fetched again for the newly chosen city.
	 */
	boolean isGetVilageFromHttp = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before isEdit is read, because the edit branch writes to TextViewTop,
		// which initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_commodity_address_add);
		initView();
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			usrAddrSeq = getIntent().getStringExtra("usrAddrSeq");
			TextViewTop.setText("修改收货地址");
		}
		// Runs after isEdit is known, because it decides whether to load the existing address.
		initData();
	}

	private void initData() {
		// The lists are created before any request is sent, so the reply handlers can always clear
		// and fill them.
		vilage = new ArrayList<Map<String, String>>();
		citys = new ArrayList<Map<String, String>>();
		if (isEdit) {
			queryUsrAddr();
		}
	}

	/**
	 * 查询用户地址
	 */
	private void queryUsrAddr() {
		// chkValue covers merId, usrMp and usrAddrSeq plus signKey; the reply comes back with type
		// 62 and is handled by dealWithUsrAddr.
		String parasUsrAddrKey[][] = new String[4][2];
		parasUsrAddrKey[0][0] = "merId";
		parasUsrAddrKey[0][1] = AppConfig.merchantId;
		parasUsrAddrKey[1][0] = "usrMp";
		parasUsrAddrKey[1][1] = UserSession.getInstance().getMobile();
		parasUsrAddrKey[2][0] = "usrAddrSeq";
		parasUsrAddrKey[2][1] = usrAddrSeq;
		parasUsrAddrKey[3][0] = "chkValue";
		parasUsrAddrKey[3][1] = md5(parasUsrAddrKey[0][1]
				+ parasUsrAddrKey[1][1] + parasUsrAddrKey[2][1]
				+ AppConfig.signKey).toUpperCase();
		// The progress dialog shown here is dismissed at the start of onExchange, whatever the
		// reply.
		String xmlUsrAddrKey = getHttpStringNewHttp(parasUsrAddrKey);
		dialogRemind("正在获取数据，请稍候", false);
		sendAsyncHttpRequestPayUrl("queryUsrAddr", AppConfig.transEntryUrl,
				xmlUsrAddrKey, "post", null, 62, 20000);

	}

	/**
	 * 查询市
	 */
	private void queryRegionList() {
		// regionId is sent empty. The signature covers merId, usrMp and regionId but not
		// goodsMerId. The reply type is 140.
		String parasRegionKey[][] = new String[5][2];
		parasRegionKey[0][0] = "merId";
		parasRegionKey[0][1] = AppConfig.merchantId;
		parasRegionKey[1][0] = "usrMp";
		parasRegionKey[1][1] = UserSession.getInstance().getMobile();
		parasRegionKey[2][0] = "regionId";
		parasRegionKey[2][1] = "";
		parasRegionKey[3][0] = "goodsMerId";
		parasRegionKey[3][1] = AppConfig.instId;
		parasRegionKey[4][0] = "chkValue";
		parasRegionKey[4][1] = md5(parasRegionKey[0][1] + parasRegionKey[1][1]
				+ parasRegionKey[2][1] + AppConfig.signKey).toUpperCase();
		String xmlRegionKey = getHttpStringNewHttp(parasRegionKey);
		dialogRemind("正在获取数据，请稍候", false);
		sendAsyncHttpRequestPayUrl("queryRegionList", AppConfig.transEntryUrl,
				xmlRegionKey, "post", null, 140, 20000);
	}

	/**
	 * 查询小区
	 */
	private void queryZoneList() {
		// Zones are requested for currentCityId with supGoodsFlag "Y". Both values are signed,
		// goodsMerId is not, and the reply type is 141.
		String parasZoneKey[][] = new String[6][2];
		parasZoneKey[0][0] = "merId";
		parasZoneKey[0][1] = AppConfig.merchantId;
		parasZoneKey[1][0] = "usrMp";
		parasZoneKey[1][1] = UserSession.getInstance().getMobile();
		parasZoneKey[2][0] = "regionId";
		parasZoneKey[2][1] =currentCityId;
		parasZoneKey[3][0] = "supGoodsFlag";
		parasZoneKey[3][1] ="Y";
		parasZoneKey[4][0] = "goodsMerId";
		parasZoneKey[4][1] = AppConfig.instId;
		parasZoneKey[5][0] = "chkValue";
		parasZoneKey[5][1] = md5(parasZoneKey[0][1] + parasZoneKey[1][1]
				+ parasZoneKey[2][1] + parasZoneKey[3][1] + AppConfig.signKey).toUpperCase();
		String xmlZoneKey = getHttpStringNewHttp(parasZoneKey);
		dialogRemind("正在获取数据，请稍候", false);
		sendAsyncHttpRequestPayUrl("queryZoneList", AppConfig.transEntryUrl,
				xmlZoneKey, "post", null, 141, 20000);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.commodity_address_add_back);
		back.setOnClickListener(this);
		TextViewTop = (TextView) findViewById(R.id.commodity_address_add_top);
		editTextName = (EditText) findViewById(R.id.commodity_address_input_name);
		editTextTelphone = (EditText) findViewById(R.id.commodity_address_input_telphone);
		editTextAddressDetail = (EditText) findViewById(R.id.commodity_address_input_address_detail);
		textViewcity = (TextView) findViewById(R.id.text_city);
		textViewvilage = (TextView) findViewById(R.id.text_vilage);
		locationcityRelativeLayout = (RelativeLayout) findViewById(R.id.relative_location_city);
		locationvilageRelativeLayout = (RelativeLayout) findViewById(R.id.relative_location_vilage);
		locationvilageRelativeLayout.setOnClickListener(this);
		locationcityRelativeLayout.setOnClickListener(this);
		addressAddButton = (Button) findViewById(R.id.commodity_address_add_finish);
		addressAddButton.setOnClickListener(this);
		// The button starts disabled; doCheck and dealWithUsrAddr are the only places that enable
		// it.
		addressAddButton.setClickable(false);
		// Each watcher sets its flag from whether the field is non-empty and then re-runs doCheck.
		// Programmatic setText in dealWithUsrAddr also fires these watchers.
		editTextName.addTextChangedListener(new MyWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s != null && s.length() > 0) {
					isInputName = true;
				} else {
					isInputName = false;
				}
				doCheck();
			}
		});
		editTextTelphone.addTextChangedListener(new MyWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s != null && s.length() > 0) {
					isInputTel = true;
				} else {
					isInputTel = false;
				}
				doCheck();
			}
		});
		editTextAddressDetail.addTextChangedListener(new MyWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s != null && s.length() > 0) {
					isInputLocation = true;
				} else {
					isInputLocation = false;
				}
				doCheck();
			}
		});
	}

	/**
	 * Example: name, phone and detail are typed but no city is picked, so isInputcity is false,
	 * the button gets short_text_bg and stays unclickable.
	 */
	protected void doCheck() {
		if (isInputLocation && isInputName && isInputcity && isInputTel
				&& isInputvilage) {
			addressAddButton.setClickable(true);
			addressAddButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radian_blue));
		} else {
			addressAddButton.setClickable(false);
			addressAddButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.short_text_bg));
		}
	}

	@Override
	public void onExchange(HashMap<String, String> jsonObject, int rspCdType) {
		// The reply is stored in _jsonData before any handler runs, because the dealWith methods
		// read _jsonData rather than taking a parameter.
		super.onExchange(jsonObject, rspCdType);
		dialogDismiss();
		_jsonData = jsonObject;
		// Codes 63 (add) and 64 (modify) show a success dialog with okWhat 1, which dialogOK turns
		// into finish(). A null reply or an unmatched code falls through to the generic error
		// toast.
		if (rspCdType == 63 && jsonObject != null) {// 新增地址
			if ("S".equals(jsonObject.get("transStat"))) {
				showDialogOK(this, "地址添加成功", "提示", 1, "确定");
			} else {
				showToast(this, jsonObject.get("respMsg"),
						Toast.LENGTH_SHORT);
			}
		} else if (rspCdType == 62 && jsonObject != null) {// 查询用户地址
			dealWithUsrAddr();
		} else if (rspCdType == 64 && jsonObject != null) {// 修改地址
			if ("S".equals(jsonObject.get("transStat"))) {
				showDialogOK(this, "地址修改成功", "提示", 1, "确定");
			} else {
				showToast(this, jsonObject.get("respMsg"),
						Toast.LENGTH_SHORT);
			}
		} else if (rspCdType == 140 && jsonObject != null) {//查询市
			dearWithCity();
		} else if (rspCdType == 141 && jsonObject != null) {//查询小区
			dealWithVilage();
		}else {
			showToast(this, "系统或网络异常", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 处理小区查询结果
	 */
	private void dealWithVilage(){
		// The zoneList string is parsed as a JSON array. Only a non-empty array replaces the cache
		// and clears isGetVilageFromHttp; an empty one leaves the flag true, so the next tap
		// queries again.
		if ("S".equals(_jsonData.get("transStat"))) {
			try{
				JSONArray data = new JSONArray(_jsonData.get("zoneList"));
				if(data!=null&&data.length()>0){
					isGetVilageFromHttp = false;
					vilage.clear();
					for(int i=0;i<data.length();i++){
						JSONObject json = data.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("zoneId", json.optString("zoneId"));
						map.put("zoneDesc", json.optString("zoneDesc"));
						vilage.add(map);
					}
				}
				AppManager.getInstance().debugPrint(">>>>>>>>>>>.isGetVilageFromHttp:"+isGetVilageFromHttp);
				// The picker opens even when the list was empty. Choosing an item copies that
				// map's zoneDesc and zoneId, marks the zone as input and re-checks the button.
				showPop(_activity, 1, "请选择所在小区", vilage, this,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								viewDialog.dismiss();
								currentVilageName = vilage.get(
										position).get("zoneDesc");
								currentVilageId = vilage
										.get(position).get("zoneId");
								textViewvilage.setText(currentVilageName);
								textViewvilage.setTextColor(Color
										.parseColor("#494b53"));
								isInputvilage = true;
								doCheck();
							}
						}
						);
			}catch(JSONException e){
				// A parse failure is only logged, and no picker is shown.
				AppManager.getInstance().debugPrint(">>>>>>>>>>>.e:"+e);
			}
		}else{
			showToast(this, _jsonData.get("respMsg"),
					Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 处理城市信息
	 */
	private void dearWithCity() {
		// This mirrors dealWithVilage for regions. An empty regionList keeps isGetCityFromHttp
		// true, so the next tap refetches.
		if ("S".equals(_jsonData.get("transStat"))) {
			try {
				JSONArray regionList = new JSONArray(_jsonData.get("regionList"));
				if (regionList != null && regionList.length() > 0) {
					citys.clear();
					isGetCityFromHttp = false;
					for (int i = 0; i < regionList.length(); i++) {
						JSONObject regionData = regionList.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("regionId", regionData.optString("regionId"));
						map.put("regionDesc", regionData.optString("regionDesc"));
						citys.add(map);
					}
				}
				showPop(_activity, 0, "请选择所在城市", citys, this,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Picking a city resets the zone text to its placeholder, clears
								// isInputvilage and forces a zone refetch. The button stays
								// disabled until a zone for the new city is chosen.
								viewDialog.dismiss();
								currentCityName = citys.get(position)
										.get("regionDesc");
								currentCityId = citys.get(position)
										.get("regionId");
								textViewcity.setText(currentCityName);
								textViewcity.setTextColor(Color
										.parseColor("#494b53"));
								// 清空小区
								textViewvilage.setText("请选择所在小区");
								textViewvilage.setTextColor(Color
										.parseColor("#bcbcbc"));
								isInputcity = true;
								isInputvilage = false;
								isGetVilageFromHttp = true;
								doCheck();
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showToast(this, _jsonData.get("respMsg"),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 处理用户地址
	 */
	private void dealWithUsrAddr() {
		// Only the first element of usrAddrInfoList is used. Its values fill the fields and the
		// region and zone ids and names.
		if ("S".equals(_jsonData.get("transStat"))) {
			try {
				JSONArray usrAddrInfoList = new JSONArray(
						_jsonData.get("usrAddrInfoList"));
				if (usrAddrInfoList != null && usrAddrInfoList.length() > 0) {
					JSONObject addrInfo = usrAddrInfoList.getJSONObject(0);
					String usrAddr = addrInfo.optString("usrAddr");
					String receiverName = addrInfo.optString("receiverName");
					String receiverMp = addrInfo.optString("receiverMp");
					// These setText calls fire the watchers, which run doCheck while isInputcity
					// may still be false. That is why the flags are forced true and the button is
					// enabled explicitly below.
					editTextName.setText(receiverName);
					editTextAddressDetail.setText(usrAddr);
					editTextTelphone.setText(receiverMp);
					currentCityId = addrInfo.optString("regionId");
					currentCityName = addrInfo.optString("regionDesc");
					currentVilageName = addrInfo.optString("zoneDesc");
					currentVilageId = addrInfo.optString("zoneId");
					textViewcity.setText(currentCityName);
					textViewvilage.setText(currentVilageName);
					textViewcity.setTextColor(Color.parseColor("#494b53"));
					textViewvilage.setTextColor(Color.parseColor("#494b53"));
					isInputLocation = true;
					isInputName = true;
					isInputcity = true;
					isInputvilage = true;
					isInputTel = true;
					addressAddButton.setClickable(true);
					addressAddButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.radian_blue));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(this, "系统或网络异常", Toast.LENGTH_SHORT);
			}
		} else {
			showToast(this, _jsonData.get("respMsg"),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * A new AlertDialog is built on every call and stored in viewDialog, which item handlers and
	 * the pop_close case dismiss. flag 0 labels rows with regionDesc and flag 1 with zoneDesc.
	 */
	private void showPop(Context context, final int flag, String title,
			final List<Map<String, String>> list, OnClickListener listener,
			OnItemClickListener itemClick) {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.pop_city_vilage_select, null);
		viewDialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show(), so it is what the dialog displays.
		viewDialog.show();
		viewDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		viewDialog.getWindow().setContentView(layout);
		ImageView close = (ImageView) layout.findViewById(R.id.pop_close);
		TextView titleTV = (TextView) layout.findViewById(R.id.pop_title);
		titleTV.setText(title);
		// The close icon is wired to the passed listener (the activity), whose pop_close case
		// dismisses viewDialog.
		close.setOnClickListener(listener);
		ListView listView = (ListView) layout.findViewById(R.id.pop_list);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Every row is inflated fresh and convertView is not reused. The row label is read
				// by position from the list that was passed in.
				View view = View.inflate(context,
						R.layout.widget_commodity_address_item, null);
				TextView textViewItem = (TextView) view
						.findViewById(R.id.pop_item_text);
				Map<String, String> map = list.get(position);
				if (flag == 0) {
					textViewItem.setText(map.get("regionDesc"));
				} else if (flag == 1) {
					textViewItem.setText(map.get("zoneDesc"));
				}
				return view;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// The count is read from the list each time it is asked, so it follows in-place
				// changes to citys or vilage.
				return list.size();
			}
		});
		listView.setOnItemClickListener(itemClick);
	}

	@Override
	public void dialogOK(int okWhat) {
		super.dialogOK(okWhat);
		// okWhat 1 comes from the success dialogs after an add or modify.
		if (okWhat == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commodity_address_add_back://返回
			finish();
			break;
		case R.id.relative_location_city:// 选择城市
			// The first tap fetches regions and opens the picker from dearWithCity; later taps
			// show the cached citys with the same selection behaviour.
			if (isGetCityFromHttp) {
				queryRegionList();
			} else {
				showPop(_activity, 0, "请选择所在城市", citys, this,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								viewDialog.dismiss();
								currentCityName = citys.get(position)
										.get("regionDesc");
								currentCityId = citys.get(position)
										.get("regionId");
								textViewcity.setText(currentCityName);
								textViewcity.setTextColor(Color
										.parseColor("#494b53"));
								// 清空小区
								textViewvilage.setText("请选择所在小区");
								textViewvilage.setTextColor(Color
										.parseColor("#bcbcbc"));
								isInputcity = true;
								isInputvilage = false;
								isGetVilageFromHttp = true;
								doCheck();
							}
						});
			}
			break;
		case R.id.relative_location_vilage://选择小区
			// Zones are refetched whenever isGetVilageFromHttp is true, which holds before the
			// first fetch and after each city change.
			if(isGetVilageFromHttp){
				queryZoneList();
			}else{
				showPop(_activity, 1, "请选择所在小区", vilage, this,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								viewDialog.dismiss();
								currentVilageName = vilage.get(
										position).get("zoneDesc");
								currentVilageId = vilage
										.get(position).get("zoneId");
								textViewvilage.setText(currentVilageName);
								textViewvilage.setTextColor(Color
										.parseColor("#494b53"));
								isInputvilage = true;
								doCheck();
							}
						}
						);
			}
			break;
		case R.id.commodity_address_add_finish://添加地址
				// The button is enabled only when all fields are non-empty, but the mobile number
				// is validated here too. A failing number shows a toast and sends nothing.
				if(!PhoneUtils.isMobileNumber(editTextTelphone.getText().toString())){
					showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
					return;
				}
				if (isEdit) {
					modifyUsrAddr(usrAddrSeq);
				} else {
					addUsrAddr();
				}
			break;
		case R.id.pop_close:
			viewDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改用户地址
	 */
	private void modifyUsrAddr(String usrAddrSeq) {
		// The modify request carries eleven pairs with isDefaultAddr empty. chkValue covers merId,
		// usrMp, usrAddrSeq, isDefaultAddr and receiverMp plus signKey, and the reply type is 64.
		String parasAddKey[][] = new String[11][2];
		parasAddKey[0][0] = "merId";
		parasAddKey[0][1] = AppConfig.merchantId;
		parasAddKey[1][0] = "usrMp";
		parasAddKey[1][1] = UserSession.getInstance().getMobile();
		parasAddKey[2][0] = "usrAddrSeq";
		parasAddKey[2][1] = usrAddrSeq;
		parasAddKey[3][0] = "regionId";
		parasAddKey[3][1] = currentCityId;
		parasAddKey[4][0] = "zoneId";
		parasAddKey[4][1] = currentVilageId;
		parasAddKey[5][0] = "usrAddr";
		parasAddKey[5][1] = editTextAddressDetail.getText().toString();
		parasAddKey[6][0] = "isDefaultAddr";
		parasAddKey[6][1] = "";
		parasAddKey[7][0] = "receiverName";
		parasAddKey[7][1] = editTextName.getText().toString();
		parasAddKey[8][0] = "receiverMp";
		parasAddKey[8][1] = editTextTelphone.getText().toString();
		parasAddKey[9][0] = "goodsMerId";                           
		parasAddKey[9][1] = AppConfig.instId;
		parasAddKey[10][0] = "chkValue";
		parasAddKey[10][1] = md5(parasAddKey[0][1] + parasAddKey[1][1]
				+ parasAddKey[2][1] + parasAddKey[6][1] + parasAddKey[8][1]
				+ AppConfig.signKey).toUpperCase();
		String xmlAddKey = getHttpStringNewHttp(parasAddKey);
		sendAsyncHttpRequestPayUrl("modifyUsrAddr", AppConfig.transEntryUrl,
				xmlAddKey, "post", null, 64, 20000);
	}

	/**
	 * 新增用户地址
	 */
	private void addUsrAddr() {
		// The add request marks the address as default ("Y"). chkValue covers merId, usrMp,
		// isDefaultAddr and receiverMp plus signKey, and the reply type is 63.
		String parasAddKey[][] = new String[10][2];
		parasAddKey[0][0] = "merId";
		parasAddKey[0][1] = AppConfig.merchantId;
		parasAddKey[1][0] = "usrMp";
		parasAddKey[1][1] = UserSession.getInstance().getMobile();
		parasAddKey[2][0] = "regionId";
		parasAddKey[2][1] = currentCityId;
		parasAddKey[3][0] = "zoneId";
		parasAddKey[3][1] = currentVilageId;
		parasAddKey[4][0] = "usrAddr";
		parasAddKey[4][1] = editTextAddressDetail.getText().toString();
		parasAddKey[5][0] = "isDefaultAddr";
		parasAddKey[5][1] = "Y";
		parasAddKey[6][0] = "receiverName";
		parasAddKey[6][1] = editTextName.getText().toString();
		parasAddKey[7][0] = "receiverMp";
		parasAddKey[7][1] = editTextTelphone.getText().toString();
		parasAddKey[8][0] = "goodsMerId";
		parasAddKey[8][1] = AppConfig.instId;
		parasAddKey[9][0] = "chkValue";
		parasAddKey[9][1] = md5(parasAddKey[0][1] + parasAddKey[1][1]
				+ parasAddKey[5][1] + parasAddKey[7][1] + AppConfig.signKey).toUpperCase();
		String xmlAddKey = getHttpStringNewHttp(parasAddKey);
		dialogRemind("保存中，请稍候", false);
		sendAsyncHttpRequestPayUrl("addUsrAddr", AppConfig.transEntryUrl,
				xmlAddKey, "post", null, 63, 20000);
	}
}

/*
 * Shows the signed-in user's weekly nutrition report and lets them order a lunch when a goal is
 * not yet met. At creation, views are bound and a health report request is sent; onExchange routes
 * each reply by its request flag, so the report fills the indicator lists and the order reply
 * opens the meal screen. The selected index in indication picks one indicator. initProgress must
 * run before demo1Line, because it sets nutritType and weekMaxIndicat, which the series and the
 * chart range read. The tips link sends the second request, and the tabs redraw the same state for
 * another indicator.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.GoodTopdataBean;
import com.ixsalia.bean.NutritIndicatBean;
import com.ixsalia.bean.NutritInfoListBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.MySeekbar;
import com.ixsalia.view.hightchart.ChartPoint;
import com.ixsalia.view.hightchart.LineChartData;
import com.ixsalia.view.hightchart.LineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MyNutritionActivity extends BaseActivity implements View.OnClickListener {

	private MySeekbar seekbar;
	private String nutritType;
	/**
	 * Weekly upper bound of the selected indicator, copied in initProgress and used as the chart's
	 * Y range in updateChartView.
	 */
	private double weekMaxIndicat;
	LineChartView chatView;
	private ImageView iv_targetprogress;
	LineChartData chartLine;
	private int maxprogrss = 0;
	private int targetprogress = 0;
	private int myeat = 0;
	private TextView tv_target;
	private TextView tv_eat;
	private TextView tv_target1;
	private TextView tv_eat1;
	private TextView tv_unit;
	private TextView tv_unit1;
	private TextView tv_unit2;
	private TextView tv_unit3;
	private LinearLayout ll_eat;
	private TextView tv_indication1;
	private TextView tv_indication2;
	private TextView tv_indication3;
	/**
	 * Index into nutriListInfo of the indicator being shown: 0 to 2, set on load and by the tabs.
	 */
	private int indication = 0;
	private TextView tv_tips;
	private String recentReceiveDate;
	/**
	 * Indicators from the report reply. Replies are appended, never cleared, so a second report
	 * reply would add entries after the first ones.
	 */
	private ArrayList<NutritIndicatBean> nutriListInfo = new ArrayList<NutritIndicatBean>();
	/**
	 * Per-date intake rows that become both the chart points and the X titles, in list order.
	 */
	private ArrayList<NutritInfoListBean> chartInfoList = new ArrayList<NutritInfoListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_nutrition);
		initView();
	}

	@Override
	public void onExchange(HashMap<String, String> exchangeResult, int requestFlag) {
		dialogDismiss();
		// 227 answers reqData and 229 answers initfooddates; any other flag is ignored apart from
		// closing the dialog.
		if (requestFlag == 227) {
			dealWithDataInfo(exchangeResult);
		} else if (requestFlag == 229) {
			dealFoodsDates(exchangeResult);
		}
	}

	/**
	 * 处理补餐可用时间
	 * 
	 * @param exchangeResult
	 */
	private void dealFoodsDates(HashMap<String, String> exchangeResult) {
		dialogDismiss();
		if (exchangeResult.containsKey("transStat") && "S".equals(exchangeResult.get("transStat"))) {
			try {
				// Appending "" turns a missing value into the text "null". That text is not empty,
				// so JSONArray throws and the catch below says the reply could not be read.
				String receiveDateList = exchangeResult.get("receiveDateList") + "";
				if (!TextUtils.isEmpty(receiveDateList)) {
					// Gson turns a List type into an ArrayList, which is what lets the cast in the
					// putParcelableArrayListExtra call below pass.
					List<GoodTopdataBean> topdatalist = new Gson().fromJson(new JSONArray(receiveDateList).toString(),
							new TypeToken<List<GoodTopdataBean>>() {
							}.getType());
					Intent intent = new Intent();
					intent.setClass(this, OptionalMealActivity.class);
					intent.putExtra("mealType", "02");
					intent.putParcelableArrayListExtra("topdatalist", (ArrayList<GoodTopdataBean>) topdatalist);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showDialogOK(this, "网络或系统异常", "提示", 100, "确认");
			}
		} else {
			showDialogOK(this, exchangeResult.get("respMsg") + "", "提示", 100, "确认");
		}
	}

	/**
	 * 处理营养指标信息
	 * 
	 * @param exchangeResult
	 */
	private void dealWithDataInfo(HashMap<String, String> exchangeResult) {
		dialogDismiss();
		// Only a reply whose transStat is "S" is parsed; any other reply shows respMsg, or "null"
		// when it is missing.
		if (exchangeResult.containsKey("transStat") && "S".equals(exchangeResult.get("transStat"))) {
			// 获取集合
			recentReceiveDate = exchangeResult.get("recentReceiveDate");
			String nutritIndicatList = exchangeResult.get("nutritIndicatList");
			String nutritInfoList = exchangeResult.get("nutritInfoList");
			// An empty indicator list leaves the screen unfilled with no message. A parse error is
			// only logged, so the screen also stays blank.
			if (!TextUtils.isEmpty(nutritIndicatList)) {
				Gson gson = new Gson();
				try {
					List<NutritIndicatBean> userlist = gson.fromJson(new JSONArray(nutritIndicatList).toString(),
							new TypeToken<List<NutritIndicatBean>>() {
							}.getType());
					nutriListInfo.addAll(userlist);
					List<NutritInfoListBean> infoList = gson.fromJson(new JSONArray(nutritInfoList).toString(),
							new TypeToken<List<NutritInfoListBean>>() {
							}.getType());
					chartInfoList.addAll(infoList);
					// Tab names are set only when there are at least two indicators, so a
					// single-indicator report leaves every tab label unset even though tab one
					// still works.
					if (nutriListInfo.size() > 1) {
						tv_indication1.setText(nutriListInfo.get(0).getNutritName());
						tv_indication2.setText(nutriListInfo.get(1).getNutritName());
						if (nutriListInfo.size() > 2) {
							tv_indication3.setText(nutriListInfo.get(2).getNutritName());
						}
					}
					// The order matters: initProgress sets nutritType, which demo1Line needs, and
					// chartLine must exist before initlinechart hands it to the chart.
					indication = 0;
					initProgress();
					chartLine = demo1Line();
					initlinechart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			showDialogOK(this, exchangeResult.get("respMsg") + "", "提示", 100, "确认");
		}

	}

	/**
	 * Draws the selected indicator's tip text, numbers and bar positions. Values are truncated to
	 * int, and eaten is capped at the maximum so the marker cannot pass the bar's end.
	 */
	private void initProgress() {
		NutritIndicatBean nutritIndicatBean = nutriListInfo.get(indication);
		weekMaxIndicat = nutritIndicatBean.getWeekMaxIndicat();
		nutritType = nutritIndicatBean.getNutritType();
		String nutritName = nutritIndicatBean.getNutritName();
		String orderStat = nutritIndicatBean.getOrderStat() + "";
		// orderStat "3" means the goal is met, and "2" means this week's orders are full. Anything
		// else, including a null status turned into "null", adds the clickable order link.
		if (orderStat.equals("3")) {
			tv_tips.setText("恭喜您，本周" + nutritName + "摄入量已达标。可以去查看其他健康数据是否达标哦~");
		} else if (orderStat.equals("2")) {
			tv_tips.setText("很遗憾，本周订餐数量已满，" + nutritName + "摄入量还差一点点,请下周再接再厉~");
		} else {
			String s1 = " 您本周还有未预定午餐，离本周的" + nutritName + "摄入量达还有一步之遥，赶快预定午餐吧~ ";
			tv_tips.setText(s1);
			// The link is appended after setText, so it follows the prompt. LinkMovementMethod is
			// what makes the span receive clicks.
			SpannableString ss = new SpannableString("  去订餐");
			ClickableSpan clickableSpan = new ClickableSpan() {
				public void onClick(View widget) {
					initfooddates();
				}

				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#274689"));
					ds.setUnderlineText(true);
				}
			};
			ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_tips.append(ss);
			tv_tips.setHighlightColor(Color.parseColor("#00000000")); // 设置点击后的颜色为透明
			tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
		}
		targetprogress = (int) nutritIndicatBean.getIndicat();
		maxprogrss = (int) nutritIndicatBean.getMaxIndicat();
		myeat = (int) nutritIndicatBean.getTotalIndicat();
		// For example, total 1200 with maximum 1000 shows 1000 and places the eaten marker at
		// full.
		if (myeat > maxprogrss) {
			myeat = maxprogrss;
		}
		tv_target.setText(targetprogress + "");
		tv_target1.setText(targetprogress + "");
		tv_eat.setText(myeat + "");
		tv_eat1.setText(myeat + "");
		tv_unit.setText(nutritIndicatBean.getUnit() + "");
		tv_unit1.setText(nutritIndicatBean.getUnit() + "");
		tv_unit2.setText(nutritIndicatBean.getUnit() + "");
		tv_unit3.setText("单位:" + nutritIndicatBean.getUnit());
		// Scales to a 0..97 range. For target 800 and maximum 1000, jindu = 800*97/1000 = 77 and
		// the marker moves dp2px(77*3.08 = 237) dp. A maximum that truncates to 0 makes this
		// division throw.
		int jindu = targetprogress * 97 / maxprogrss;
		int myeatjd = myeat * 97 / maxprogrss;
		seekbar.setProgress(myeatjd);
		float dp2px = dp2px((int) (jindu * 3.08));
		// Every call builds a fresh animation from 0, so the offset is always measured from the
		// layout position and never adds up across tab switches. The 10 ms duration with fillAfter
		// makes the view jump and stay.
		TranslateAnimation animation = new TranslateAnimation(0, dp2px, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(10);
		iv_targetprogress.startAnimation(animation);
		tv_target.startAnimation(animation);
		// The eaten label moves 3 dp per progress step, capped at 260 dp. For example, progress 90
		// gives 270, which is capped to 260.
		int i = (int) (myeatjd * 3.0);
		if (i > 260) {
			i = 260;
		}
		float eatenOffset = dp2px(i);
		TranslateAnimation eatenAnimation = new TranslateAnimation(0, eatenOffset, 0, 0);
		eatenAnimation.setFillAfter(true);// True:图片停在动画结束位置
		eatenAnimation.setDuration(10);
		ll_eat.startAnimation(eatenAnimation);
	}

	/**
	 * 得到像素值
	 * 
	 * @param value
	 *            输入
	 * @return 返回像素值
	 */
	public static int dp2px(float value) {
		// Uses the system display metrics rather than this activity's, and truncates toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				Resources.getSystem().getDisplayMetrics());
	}

	private void initView() {
		seekbar = (MySeekbar) findViewById(R.id.pb_mysb_title);
		chatView = (LineChartView) findViewById(R.id.chartview);
		iv_targetprogress = (ImageView) findViewById(R.id.iv_targetprogress);
		tv_target = (TextView) findViewById(R.id.tv_target);
		tv_target1 = (TextView) findViewById(R.id.tv_target1);
		tv_eat = (TextView) findViewById(R.id.tv_eat);
		tv_eat1 = (TextView) findViewById(R.id.tv_eat1);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_unit1 = (TextView) findViewById(R.id.tv_unit1);
		tv_unit2 = (TextView) findViewById(R.id.tv_unit2);
		tv_unit3 = (TextView) findViewById(R.id.tv_unit3);
		tv_unit3 = (TextView) findViewById(R.id.tv_unit3);
		ll_eat = (LinearLayout) findViewById(R.id.ll_eat);
		tv_indication1 = (TextView) findViewById(R.id.tv_indication1);
		tv_indication2 = (TextView) findViewById(R.id.tv_indication2);
		tv_indication3 = (TextView) findViewById(R.id.tv_indication3);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_indication1.setOnClickListener(this);
		tv_indication2.setOnClickListener(this);
		tv_indication3.setOnClickListener(this);
		findViewById(R.id.ll_title_left).setOnClickListener(this);
		// The bar only displays intake, so touch input and the thumb are turned off.
		seekbar.setTouchDisabled(true);
		seekbar.setThumbHidden(true);
		reqData();
	}

	/**
	 * 去订餐按钮
	 */
	final void initfooddates() {
		// Sends the request for available lunch dates, answered under flag 229 in dealFoodsDates.
		dialogRemind("加载中，请稍候", false);
		String[][] aparam = new String[6][2];
		aparam[0][0] = "merId";
		aparam[0][1] = AppConfig.merchantId;
		aparam[1][0] = "userId";
		aparam[1][1] = UserSession.getInstance().getUserId();
		aparam[2][0] = "cmpsId";
		aparam[2][1] = UserSession.getInstance().getCmpsId() + "";
		aparam[3][0] = "mealType";
		aparam[3][1] = "02";
		aparam[4][0] = "loginRoleType";
		aparam[4][1] = UserSession.getInstance().getLoginRoleType();
		aparam[5][0] = "chkValue";
		// The signature joins values 0 to 4 in this exact order with the sign key, then uppercases
		// the hash. Reordering them or adding a parameter without updating this line changes
		// chkValue.
		aparam[5][1] = md5(aparam[0][1] + aparam[1][1] + aparam[2][1] + aparam[3][1] + aparam[4][1] + AppConfig.signKey)
				.toUpperCase();
		String param = getHttpStringNewHttp(aparam);
		sendAsyncHttpRequestPayUrl("queryReceiveDateAxis", AppConfig.transEntryUrl, param, "post", null, 229, 20000);
	}

	/**
	 * Applies fixed chart settings for the current chartLine and weekMaxIndicat.
	 */
	private void initlinechart() {
		// 是否支持点击
		chatView.setClickable(false);
		chatView.setEnabled(false);
		boolean hideYAixsTitles;
		// Y轴位置
		int yAxisPosition;
		// X轴位置
		int xAixsPostion;
		// 路径点距离y轴的初始位置
		int pathPointToYAixsPosion;
		// 虚线的样式
		int standardLineStyle = 8;

		// Passed as the fourth argument, which updateChartView applies as the line's point radius,
		// so points are drawn with radius 6 rather than the 4 set in demo1Line.
		int xAixsCount = 6;

		// 是否显示水平虚线
		boolean isShowHorGridLine = true;
		// 是否显示垂直虚线
		boolean isShowVerGridLine = false;
		// 是否显示y轴辅助坐标
		boolean isShowYAuxTitle;
		hideYAixsTitles = false;
		yAxisPosition = 0;
		xAixsPostion = 3;
		pathPointToYAixsPosion = 0;
		isShowHorGridLine = true;
		isShowVerGridLine = false;
		isShowYAuxTitle = false;
		// 初始化表格
		updateChartView(hideYAixsTitles, yAxisPosition, xAixsPostion, xAixsCount, isShowHorGridLine,
				isShowVerGridLine, false, // 是否显示标准虚线
				standardLineStyle, isShowYAuxTitle, false, pathPointToYAixsPosion);
	}

	private void reqData() {
		dialogRemind("加载中，请稍候", false);
		String[][] aparam = new String[3][2];
		aparam[0][0] = "merId";
		aparam[0][1] = AppConfig.merchantId;
		aparam[1][0] = "userId";
		aparam[1][1] = UserSession.getInstance().getUserId();
		aparam[2][0] = "chkValue";
		// The report request signs only merId and userId with the key, uppercased, and is answered
		// under flag 227.
		aparam[2][1] = md5(aparam[0][1] + aparam[1][1] + AppConfig.signKey).toUpperCase();
		String param = getHttpStringNewHttp(aparam);
		sendAsyncHttpRequestPayUrl("queryHealthReport", AppConfig.transEntryUrl, param, "post", null, 227, 20000);
	}

	/**
	 * 曲线图示例
	 */
	public LineChartData demo1Line() {
		// 曲线
		LineChartData line = new LineChartData();
		List<ChartPoint> chartPoints = new ArrayList<ChartPoint>();
		// 第一个点为0
		ChartPoint point = new ChartPoint();
		point.setValue(0);
		point.setLabel(point.getValue() + "");
		chartPoints.add(point);

		for (int i = 0; i < chartInfoList.size(); i++) {
			ChartPoint point1 = new ChartPoint();
			// nutritType "01", "02" and "03" select energy, protein and calcium. Any other type
			// sets no value on the point.
			if (nutritType.equals("01")) {
				point1.setValue(chartInfoList.get(i).getEnergy());
			} else if (nutritType.equals("02")) {
				point1.setValue(chartInfoList.get(i).getProtein());
			} else if (nutritType.equals("03")) {
				point1.setValue(chartInfoList.get(i).getCalcium());
			}

			point1.setLabel(point1.getValue() + "");
			chartPoints.add(point1);
		}
		line.setPoints(chartPoints);
		line.setLineWidth(dp2px(2));
		line.setLineColor(Color.parseColor("#7bce28"));
		line.setPointColor(Color.parseColor("#7bce28"));
		line.setPointRadius(4);
		return line;
	}

	/**
	 * x轴标志
	 */
	public List<String> demoXAixsTitles() {
		List<String> xValues = new ArrayList<String>();
		xValues.add(0 + "");
		for (int i = 0; i < chartInfoList.size(); i++) {
			xValues.add(chartInfoList.get(i).getReceiveDate() + "");
		}
		return xValues;
	}

	public void updateChartView(boolean hideYAixsTitles, int yAixsPostion, int xAixsPostion,
			int pathPointToYAixsPosion, boolean isShowHorGridLine, boolean isShowVerGridLine, boolean isShowStandardLine,
			int standardLineStyle, boolean isShowYAuxTitles, boolean disableTouch, int standarLineAixsPostion) {
		// The line's point radius comes from the parameter named pathPointToYAixsPosion.
		chartLine.setPointRadius(pathPointToYAixsPosion);

		chatView.getChartAttrs().setStandardLineColor(0xfffff000);

		chatView.getChartAttrs().setStandardLineWidth(4);

		chatView.setAixsLineAlign(true);
		chatView.setShowHorGridLine(isShowHorGridLine);
		// 是否显示垂直方向辅助线
		chatView.setShowVerGridLine(isShowVerGridLine);
		// 隐藏y轴上的坐标数值
		chatView.setHideYAixsTitles(hideYAixsTitles);
		// 显示Y轴辅助坐标
		chatView.setShowYAuxAixsTitles(isShowYAuxTitles);

		// y轴位置
		chatView.setyAixsPostion(yAixsPostion);
		// x轴位置
		chatView.setxAixsPostion(xAixsPostion);
		// 显示标准线
		chatView.setShowStandardLine(isShowStandardLine);
		// With the standard line off, the style argument is not applied.
		if (isShowStandardLine) {
			chatView.setStandardLineStyle(standardLineStyle);
		}
		// 显示标准线上文字
		chatView.setShowStandardVal(true);

		chatView.setDisableTouch(disableTouch);
		// With touch enabled, the last argument sets the path point position.
		if (!disableTouch) {
			chatView.setPathPointToYAixsPosion(standarLineAixsPostion);
		}
		// The old line is removed before the new one is added, so switching tabs replaces the
		// curve rather than stacking another.
		chatView.clearLines();
		chatView.setStandardAixsVal(60);
		// build must come after the range, scale, titles and line are set, and invalidate then
		// redraws with them.
		chatView.setYAxisRange(weekMaxIndicat, 5).setYAxisScale(120).setXAxisTitles(demoXAixsTitles())
				.addLine(chartLine).build();
		chatView.invalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_indication1: {
			// Each tab selects its indicator, redraws the progress and the chart in the same order
			// as the first load, then highlights itself and greys the other two. A tab without an
			// indicator (none loaded yet, or fewer in the report) does nothing.
			if (nutriListInfo.size() < 1) {
				break;
			}
			indication = 0;
			initProgress();
			chartLine = demo1Line();
			initlinechart();
			tv_indication1.setTextColor(getResources().getColor(R.color.head_title_bg));
			tv_indication2.setTextColor(Color.parseColor("#7f8186"));
			tv_indication3.setTextColor(Color.parseColor("#7f8186"));
			break;
		}
		case R.id.tv_indication2: {
			if (nutriListInfo.size() < 2) {
				break;
			}
			indication = 1;
			initProgress();
			chartLine = demo1Line();
			initlinechart();
			tv_indication2.setTextColor(getResources().getColor(R.color.head_title_bg));
			tv_indication1.setTextColor(Color.parseColor("#7f8186"));
			tv_indication3.setTextColor(Color.parseColor("#7f8186"));
			break;
		}
		case R.id.tv_indication3: {
			if (nutriListInfo.size() < 3) {
				break;
			}
			indication = 2;
			initProgress();
			chartLine = demo1Line();
			initlinechart();
			tv_indication3.setTextColor(getResources().getColor(R.color.head_title_bg));
			tv_indication2.setTextColor(Color.parseColor("#7f8186"));
			tv_indication1.setTextColor(Color.parseColor("#7f8186"));
			break;
		}
		// The title bar's left area closes the screen.
		case R.id.ll_title_left: {
			finish();
			break;
		}
		default:
			break;
		}

	}

}

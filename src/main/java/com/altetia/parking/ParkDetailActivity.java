/*
 * Shows one car park passed in through the launching intent: name, address, price text, free-space
 * count, straight-line distance from the last stored location, a Baidu map centred on it with a
 * marker, and a line chart of its free-space history fetched from the server. onCreate fills the
 * views and map from the ParkInfo, then getHistoryData posts the park's uid. Both network
 * callbacks move their work to the UI thread and end in initGraph, which either builds the chart
 * or leaves it empty with a no-data description. The navigation button, which also shows the
 * distance, starts route guidance from the stored location.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.altetia.parking.bean.ParkData;
import com.altetia.parking.bean.ParkInfo;
import com.altetia.parking.bean.request.ReqGetParkingHistorySpace;
import com.altetia.parking.bean.response.ResGetParkingHistorySpace;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.MapUtils;
import com.altetia.parking.utils.NavigationUtils;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.widget.TitleBar;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ParkDetailActivity extends BaseActivity implements OnChartValueSelectedListener, View.OnClickListener {

	private String parkName = null;// 停车场名
	private TextView priceDetailTxt;
	private LineChart mChart;
	private String parkingId;// 停车场id
	private TextView addrTxt;// 停车场地址
	private TextView nameTxt;
	private TextView distanceTxt;// 到停车场的距离
	private TextView textParkCount;
	private LatLng mMyLocation;
	private LatLng mParkLocation;
	private BaiduMap baiduMap = null;
	private ParkInfo parkInfo;
	private Intent intent = null;

	private ProgressBar mProgressBar;
	private MapView mMapView;

	/**
	 * The ParkInfo travels as a parcelable extra under the same key that onCreate reads back.
	 */
	public static void startActivity(Activity activity, ParkInfo p) {
		Intent intent = new Intent(activity, ParkDetailActivity.class);
		intent.putExtra("parkinfo", p);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_detail);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("停车场详情", "");
		// The user's location is read only once, here; both the distance text and the navigation
		// start point use this value, so neither follows later movement.
		mMyLocation = SharedPreferencesUtils.getLocation();
		intent = getIntent();
		if (intent != null) {
			parkInfo = intent.getParcelableExtra("parkinfo");
		}

		// Location, name and uid must be set before init(), which reads parkName and mParkLocation
		// when it fills the views.
		mParkLocation = new LatLng(parkInfo.lat, parkInfo.lon);
		parkName = parkInfo.name;
		parkingId = parkInfo.uid;
		init();

		// mProgressBar is assigned only here, after init(), and getHistoryData uses it, so the
		// request has to stay at the end of onCreate.
		mMapView = (MapView) findViewById(R.id.bmapView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mMapView.showZoomControls(false);
		baiduMap = mMapView.getMap();
		// The map opens centred on the park at zoom level 17 before its marker is added.
		MapStatus mapStatus = new MapStatus.Builder().target(mParkLocation).zoom(17).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
		MapUtils.addMarker(baiduMap, parkInfo, getResources(), false);

		getHistoryData();
	}

	private void getHistoryData() {
		// The spinner stays up until a callback hides it: initGraph hides it on failure, and on a
		// response it is hidden first and then hidden again by initGraph.
		mProgressBar.setVisibility(View.VISIBLE);
		ReqGetParkingHistorySpace request = new ReqGetParkingHistorySpace();
		request.parkinguid = parkInfo.uid;
		// The callbacks post every view change through runOnUiThread, so they need not run on the
		// main thread.
		OkhttpUtils.post(HttpConstants.park_history, request, new OkhttpCallback() {

			@Override
			public void onOkHttpFailure(Request request, IOException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A failed request still runs initGraph, so the chart becomes visible with
						// the no-data description instead of staying hidden.
						initGraph(null);
					}
				});
			}

			@Override
			public void onOkHttpResponse(Response response) throws IOException, JSONException {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
					}
				});
				// The body is read and parsed on the callback thread, and only the parsed result
				// is handed to the UI thread; resData is final so the Runnable can capture it.
				final ResGetParkingHistorySpace resData = JSON.parseObject(response.body().string(), ResGetParkingHistorySpace.class);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						initGraph(resData.data);
					}
				});
			}
		});
	}

	private void init() {
		findViewById(R.id.btn_favorite).setOnClickListener(this);
		findViewById(R.id.btn_navigation).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		textParkCount = (TextView) findViewById(R.id.text_park_count);
		textParkCount.setText(ParkInfo.getFormatSpace(parkInfo.avlspace, parkInfo.talspace));

		nameTxt = (TextView) findViewById(R.id.name_park);
		nameTxt.setText(parkName);
		addrTxt = (TextView) findViewById(R.id.addr_park);
		addrTxt.setText(parkInfo.addr);

		// The navigation button doubles as the distance label. DistanceUtil returns metres as a
		// double and the cast truncates, so 1234.8 is shown as 1234m.
		distanceTxt = (TextView) findViewById(R.id.btn_navigation);
		int distance = (int) DistanceUtil.getDistance(mMyLocation, mParkLocation);
		distanceTxt.setText(distance + "m");

		priceDetailTxt = (TextView) findViewById(R.id.priceDetail);
		priceDetailTxt.setText(parkInfo.pricedetail);

		mChart = (LineChart) findViewById(R.id.chart);
		// Hidden until initGraph runs, so no half-configured chart appears while the history
		// loads.
		mChart.setVisibility(View.INVISIBLE);
	}

	private void initGraph(ArrayList<ParkData> data) {
		mChart.setHardwareAccelerationEnabled(false);
		mChart.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		// chart
		mChart.setOnChartValueSelectedListener(this);
		mChart.setDrawGridBackground(true);
		mChart.setDescription("");
		mChart.setHighlightEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setPinchZoom(true);
		mChart.setHighlightIndicatorEnabled(true);

		mChart.setNoDataText("");
		mChart.setNoDataTextDescription("");

		XAxis xAxis = mChart.getXAxis();
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.enableGridDashedLine(12, 12, 0);
		xAxis.setDrawGridLines(true);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.enableGridDashedLine(12, 12, 0);
		// Axis labels are cut to whole numbers because space counts are integers; 7.6 is shown as
		// 7.
		leftAxis.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				return String.valueOf((int) value);
			}
		});
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
		rightAxis.enableGridDashedLine(12, 12, 0);

		// Null comes from a failed request and an empty list from a park with no history; in both
		// cases the chart is left without data.
		if (data == null || data.size() == 0) {
			mChart.setNoDataTextDescription("暂无数据");
		} else {
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<Entry> yVals = new ArrayList<Entry>();
			// Labels keep only the hour, so a sample taken at 14:37 is labelled 14:00.
			DateFormat df = new SimpleDateFormat("HH:00");
			// Both bounds start at the first value, so the else-if is enough, because no value can
			// be above the max and below the min at once. For 5, 12, 3 the loop ends with min 3
			// and max 12.
			int minSpace = data.get(0).avlspace;
			int maxSpace = data.get(0).avlspace;
			for (ParkData item : data) {
				int avlspace = item.avlspace;
				if (avlspace > maxSpace) {
					maxSpace = avlspace;
				} else if (avlspace < minSpace) {
					minSpace = avlspace;
				}
			}
			// The left axis tops out at the larger of the highest sample and the park's total
			// spaces, e.g. 100 when samples peak at 12 and the park holds 100; without a positive
			// total the chart picks its own top.
			if (parkInfo.talspace > 0) {
				float max = maxSpace > parkInfo.talspace ? maxSpace : parkInfo.talspace;
				leftAxis.setAxisMaxValue(max);
			}

			long timestamp;
			Date dt;
			for (int i = 0; i < data.size(); i++) {
				ParkData parkData = data.get(i);
				// date holds seconds. The 1000L literal makes the product a long, so millisecond
				// values do not overflow int. df formats it in the phone's own zone.
				timestamp = parkData.date * 1000L;
				dt = new Date(timestamp);
				xVals.add(df.format(dt));
				// The extremes are passed to each item only when the values differ, so a flat
				// series skips both calls. The entry is built after these calls and plots whatever
				// avlspace they leave.
				if (minSpace != maxSpace) {
					parkData.handleMaxSpace(maxSpace);
					parkData.handleMinSpace(minSpace);
				}

				// The x index i ties each entry to the label added at the same position in xVals.
				yVals.add(new Entry(parkData.avlspace, i));

			}
			LineDataSet set = new LineDataSet(yVals, "24小时车位变化曲线");
			set.setLineWidth(1.5f);
			set.setDrawCircles(false);
			set.setDrawValues(false);
			LineData lineData = new LineData(xVals, set);
			mChart.setData(lineData);
		}
		Legend l = mChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		// dont forget to refresh the graph
		mChart.invalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView receives the activity's resume, pause and destroy calls so the map starts,
		// stops and frees its resources along with the screen.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigation:
			// Starts guidance from the location read in onCreate to the park held in parkInfo.
			NavigationUtils.launchNavigator(getActivity(), mMyLocation, parkInfo);
			break;
		case R.id.btn_left:
			finish();
			break;
		}
	}

}

/*
 * Lets the user look up a place with Baidu map search and returns its coordinates through
 * EventBus. Each keystroke requests suggestions limited to mCurrentCity, and onGetSuggestionResult
 * refills three parallel lists that back SearchPoiAdapter. Tapping a suggestion starts a POI
 * search in that city for its name. onGetPoiResult then posts an EventLocation built from the
 * first POI's coordinates and closes the screen. At start, a location saved in preferences, if
 * there is one, is reverse-geocoded to replace the default city.
 */
package com.altetia.parking;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.altetia.parking.adapter.SearchPoiAdapter;
import com.altetia.parking.bean.event.EventLocation;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.Trace;
import com.altetia.parking.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * poi 检索
 */
public class SearchActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener ,View.OnClickListener{

	// 搜索相关
	private ListView suggestList;
	/**
	 * cityLists, nameLists and addrLists are parallel, so index i in each describes one
	 * suggestion. The adapter holds these same lists, so they are cleared and refilled in place
	 * and never reassigned.
	 */
	private List<String> cityLists;
	private List<String> nameLists;
	private List<String> addrLists;
	private SearchPoiAdapter searchPoiAdapter;
	
	private GeoCoder mSearch = null;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private EditText keyWorldsView = null;
	/**
	 * Used as the city for suggestion and POI searches until a reverse geocode replaces it, and
	 * whenever a suggestion carries no city of its own.
	 */
	private String mCurrentCity = "上海市";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		cityLists = new ArrayList<String>();
		nameLists = new ArrayList<String>();
		addrLists = new ArrayList<String>();

		suggestList = (ListView) findViewById(R.id.searchContentList);
		//返回
		findViewById(R.id.searchBack_Btn).setOnClickListener(this);
		
		searchPoiAdapter = new SearchPoiAdapter(this, cityLists, nameLists,
				addrLists);

		suggestList.setAdapter(searchPoiAdapter);
		suggestList.setOnItemClickListener(itemClickListener);
		// 初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		keyWorldsView = (EditText) findViewById(R.id.searchkey);

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		/**
		 * 当输入关键字变化时，动态更新建议列表
		 */
		keyWorldsView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
									  int count) {
				// Empty text clears the list instead of requesting suggestions for an empty
				// keyword.
				if (cs != null && cs.length() > 0) {
					/**
					 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
					 */
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(cs.toString()).city(mCurrentCity));
				} else {
					nameLists.clear();
					addrLists.clear();
					cityLists.clear();
					searchPoiAdapter.notifyDataSetChanged();
				}
			}
		});
		
		// The reverse geocode answers asynchronously in onGetReverseGeoCodeResult, so suggestions
		// requested before it returns still use the default city.
		LatLng latLng = SharedPreferencesUtils.getLocation();
		if(latLng != null){
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}
		
	}
	
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result, or one with no suggestion list, leaves the previous list on screen.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		nameLists.clear();
		addrLists.clear();
		cityLists.clear();
		
		// Entries with a null key are skipped, so the three lists stay the same length and every
		// row has a name to search for; the log line still records each entry, skipped ones
		// included.
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				cityLists.add(info.city);
				nameLists.add(info.key);
				addrLists.add(info.district);
			}
			Trace.d("search result: city--" + info.city + ", key--" + info.key +",district:"+info.district);
		}
		searchPoiAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On any error the city stays as it was.
		if (result == null || result.error !=  SearchResult.ERRORNO.NO_ERROR) {
			return;
		}

		if (result != null && result.getAddressDetail() != null) {
			mCurrentCity = result.getAddressDetail().city;
		}
	}

	@Override
	protected void onDestroy() {
		// All three search instances are released before the superclass teardown.
		mSearch.destroy();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searchBack_Btn:
				finish();
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// Only the first POI is used. A latitude or longitude of exactly 0.0 is treated the same
		// as no result, so the screen stays open and shows the not-found toast.
		List<PoiInfo> poiInfoList = poiResult.getAllPoi();
		if(poiInfoList != null && poiInfoList.size() > 0){
			Trace.e("poi result is " + poiInfoList.get(0).location);
			LatLng latLng = poiInfoList.get(0).location;
			double lat = latLng.latitude;
			double lng = latLng.longitude;
			if(lat != 0.0 && lng != 0.0){
				EventBus.getDefault().post(new EventLocation(new LatLng(lat, lng)));
				finish();
			}else {
				UiUtils.toast("未找到所选地址！");
			}
		
		}else{
			UiUtils.toast("未找到所选地址！");
		}
	}

	/**
	 * position indexes all three lists at once. An empty name does nothing, and an empty city
	 * falls back to mCurrentCity. The result arrives in onGetPoiResult.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			String cityStr = cityLists.get(position);
			String adderStr = nameLists.get(position);
			if (!TextUtils.isEmpty(adderStr)) {
				mPoiSearch
						.searchInCity((new PoiCitySearchOption())
								.city(TextUtils.isEmpty(cityStr) ? mCurrentCity
										: cityStr).keyword(adderStr));
			}

		}
	};

}

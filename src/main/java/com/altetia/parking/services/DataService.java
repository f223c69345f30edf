/*
 * Fetches parking lots page by page from a POST endpoint on worker threads, turns each reply into
 * Park objects and places them as Baidu map markers, and also fetches one lot's availability
 * history to broadcast it. getParkCount and getHistoryCount first sign the request through
 * encrypt. A worker thread then calls the matching send method, which fills the shared lists and
 * the map field and posts a message to handler. handler draws markers on its own thread, and when
 * a batch holds ten or more parks it calls getParkCount again for the next page, so paging runs as
 * a chain of request, message, request. dicts and markers persist across batches, so lots already
 * shown are skipped and lots outside the latest bounding box are removed; parks and news hold only
 * the current batch.
 */
package com.altetia.parking.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.altetia.parking.R;
import com.altetia.parking.bean.Park;
import com.altetia.parking.utils.CryptUtils;
import com.altetia.parking.utils.TurnUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 该类          1:POST请求后台数据；2.用来对原始数据进行处理生成各停车场点对象存储在各个list集合里面；3.将地图上已经显示的图标删除并清空集合

public class DataService {
	private PreferencesService preferencesService;
	/**
	 * The request JSON from the last getParkCount call, reused unchanged except for pagenum when
	 * the handler asks for the next page.
	 */
	private JSONObject objects;
	private BaiduMap baiduMap;
	/**
	 * Copied from lat1/lon1/lat2/lon2 only on the non-flag path, and read by the what 1 pruning;
	 * the pruning assumes lat1 ≤ lat2 and lon1 ≤ lon2.
	 */
	private double maxLon,minLon,maxLat,minLat;
	/**
	 * Holds only markers drawn by the what 1 path; markers from what 2 are never added, so pruning
	 * cannot reach them.
	 */
	private List<Marker> markers;
	/**
	 * The current batch, written by the worker thread and read on the handler's thread; the
	 * copy-on-write list lets the handler iterate while elements are removed.
	 */
	private List<Park> parks; // 存取返回的值
	/**
	 * A copy of the current batch whose size alone decides whether another page is requested.
	 */
	private List<Park> news;
	/**
	 * Every lot kept from earlier batches, used to skip repeats by uid and trimmed to the bounding
	 * box on the last page.
	 */
	private List<Park> dicts;
	/**
	 * Parallel lists from the latest history reply: index i of one matches index i of the other.
	 */
	private List<String> historyDates,historyAvls;
	/**
	 * Reply summary with info and result; null when the status was not 200, which the handler
	 * checks first.
	 */
	private HashMap<String, String> map;
	/**
	 * Set by encrypt and sent as the cs and dt headers, so encrypt must run before each send.
	 */
	private String encryptingCode = null, epoch = null;
	private String path;
	private int page = 1;
	private Context context;
	
	/**
	 * 无参构造器
	 */
	public DataService() {
		
		
	}
	/**
	 * Only this constructor creates the lists and the preferences service; the handler and both
	 * send methods rely on them being non-null.
	 */
	public DataService(Context context) {
		super();
		this.context = context;
		parks = new CopyOnWriteArrayList<Park>();// 实例List
		dicts = new ArrayList<Park>(); // 实例dicts
		news = new ArrayList<Park>(); //实例news
		markers = new ArrayList<Marker>();
		

		preferencesService = new PreferencesService(context);

		historyDates = new ArrayList<String>();
		historyAvls = new ArrayList<String>();
	}

	/**
	 * @param params 待加密的参数
	 * 加密条件 小于128位长度 用字符0进行填充到128位
	 * 每次请求时，都取当前时间戳，比如 1402885354
	 */
	public void encrypt(JSONObject params){
		// Only this local copy is padded; the request body later sent is still the unpadded params
		// JSON.
		String data = String.valueOf(params); 
		// A 100-character JSON string gets 28 zeros appended to reach 128; a string of 128 or more
		// characters is signed as it is.
		if(data.length()<128){
			int numx = 128 - data.length();
			for(int i=0;i<numx;i++){
				data = data+"0";
			}
		}
		// The first ten digits of a thirteen-digit millisecond value are its whole seconds, and
		// the same value is sent as the dt header.
		epoch = getDate().substring(0, 10);
		try {
			// If this throws, encryptingCode keeps its previous value (null on first use), and the
			// request is still sent with it.
			encryptingCode = new CryptUtils().encrypt(data, "YOUR_ENCRYPTION_KEY", epoch);
			System.out.println("加密后的数据：" +encryptingCode);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
    /**
     * 用于生成当前时间戳
     * @return 毫秒时间戳字符串
     */
	public String getDate() {
		Calendar cal = null;
		String time = null;
		cal = Calendar.getInstance();
		System.out.println("当前的时间：" + cal.get(Calendar.YEAR) + "年" +( cal.get(Calendar.MONTH) + 1) + "月"
                   + cal.get(Calendar.DAY_OF_MONTH) + "日" + cal.get(Calendar.HOUR_OF_DAY)
                   + "时" +cal.get(Calendar.MINUTE) + "分" + cal.get(Calendar.SECOND) + "秒");
		// The round trip through text drops the milliseconds, so the result always ends in three
		// zeros. Fields are written without zero padding (minute 5 as "5"), and the parser still
		// accepts them.
		DateFormat df1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date d2 = null;
		try {
			d2 = df1.parse(cal.get(Calendar.DAY_OF_MONTH) + "/"+
		                       ( cal.get(Calendar.MONTH) + 1) + "/" + 
		                   cal.get(Calendar.YEAR) + " " +cal.get(Calendar.HOUR_OF_DAY)
		                   + ":" +cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND));
			// Parsed in the default time zone, the same one Calendar.getInstance used, so the
			// value is the current instant truncated to whole seconds.
			time = String.valueOf(d2.getTime());
			System.out.println("当前的时间戳：" + time.substring(0, 10));
		} catch (ParseException e) {
			 
			e.printStackTrace();
		}
		// Null if parsing failed; encrypt calls substring on this result.
		return time;
	}
	/**
	 * sendParkJSONRequest解析获得的初始数据，
	 * 在消除与已有的Park点重复的点之后，
	 * 该方法将返回的Park点存入list集合里面，当集合不为空时，
	 * 调用canvasIcon方法绘制图标标记在地图上面
	 */
	  
	Handler handler = new Handler() {
		
		// A Handler built with no looper argument binds to the creating thread's looper, so these
		// overlay changes run there and not on the worker threads. what 1 is the de-duplicating,
		// bounded path, what 2 draws each park as it comes, and what 3 forwards history.
		@Override
		public void handleMessage(Message msg) {	
			switch (msg.what){
			//更新地图图标;数据不足10条时页码重置为1
			case 1:
			{
				   // A null map means a non-200 reply: nothing is drawn, page is not reset and no
				   // further page is requested.
				   if(map == null){
					   System.out.println("得到的值为空！");
				   } else {
					// An empty batch ends the paging chain by resetting page without requesting
					// more.
					if(parks.size() == 0){
							page = 1;
						} else {
						    	// With no remembered lots, the whole batch is both remembered and
						    	// drawn.
						    	if(dicts.size() == 0) {
						    		dicts.addAll(parks); // 重新赋值使不重复	
						    		System.out.println("这时候dicts为空！"+dicts.size()+parks.size());
						    	
						    	for (Park park : dicts) {
									System.out.println("纬度：" + park.getLat() + "经度：" + park.getLon());
									LatLng point = new LatLng(park.getLat(), park.getLon());
									BitmapDescriptor bitmap = null;   
							        Bitmap oldBitmap = null;
							        // Icon by free spaces: 15 gives icon_location02 labelled 15,
							        // 35 gives icon_location03, 120 gives icon_location01 labelled
							        // "99+". Zero or -1 (unknown) gives the plain icon_location04.
							        if(park.getAvlspace() <= 20 && park.getAvlspace() > 0){
							        	 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location02);
										 bitmap = BitmapDescriptorFactory 
												.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));
									}else if (20 < park.getAvlspace() && park.getAvlspace() <= 40) {
										 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location03);
										 bitmap = BitmapDescriptorFactory 
												.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));
									} else if (park.getAvlspace() > 40) {									
										 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location01);
										 bitmap = BitmapDescriptorFactory 
												.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));									
									} else {
										bitmap = BitmapDescriptorFactory 
												.fromResource(R.drawable.icon_location04);
									}
									
									
									// The Park is attached to the marker under the key "park", so
									// whoever handles the marker can read the lot back from it.
									OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);						 
									Marker marker = (Marker) baiduMap.addOverlay(option);
									
									Bundle bundle = new Bundle();
									bundle.putSerializable("park", park);
									marker.setExtraInfo(bundle);		
									markers.add(marker);
								} 
						    	}else{	
						    		// Drops lots already remembered: with dicts holding uids A and
						    		// B and a batch of A and C, only C is remembered and drawn.
						    		for (int i = 0; i < dicts.size();i++) {			    			
										 for (int j = 0; j < parks.size();j++) {
											 if (parks.get(j).getUid().equals(dicts.get(i).getUid())) {
									    		parks.remove(j);
									    	}
										} 
									}						    	
						    	  
						    		dicts.addAll(parks); // 重新赋值使不重复
						    		System.out.println("查看dicts数据：" + dicts.size()+parks.size());
									// 根据列表循环画图标
									for (Park park : parks) {
										System.out.println("纬度：" + park.getLat() + "经度：" + park.getLon()+"车位："+park.getAvlspace());
										LatLng point = new LatLng(park.getLat(), park.getLon());
										BitmapDescriptor bitmap = null;   
								        Bitmap oldBitmap = null;
								        if(park.getAvlspace() <= 20 && park.getAvlspace() > 0){
								        	 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location02);
											 bitmap = BitmapDescriptorFactory 
													.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));
										}else if (20 < park.getAvlspace() && park.getAvlspace() <= 40) {
											 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location03);
											 bitmap = BitmapDescriptorFactory 
													.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));
										} else if (park.getAvlspace() > 40) {									
											 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location01);
											 bitmap = BitmapDescriptorFactory 
													.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));									
										} else {
											bitmap = BitmapDescriptorFactory 
													.fromResource(R.drawable.icon_location04);
										}
										
															
										OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);						 
										Marker marker = (Marker) baiduMap.addOverlay(option);
										
										Bundle bundle = new Bundle();
										bundle.putSerializable("park", park);
										marker.setExtraInfo(bundle);	
										markers.add(marker);
									}
								}
						    	
						    	  
						    							    	
						    	// Fewer than ten parks in a batch counts as the last page; only
						    	// then are markers and remembered lots trimmed to the latest box.
						    	if(news.size() < 10){
									page = 1; 
									System.out.println("是否执行？？？？"+news.size());
									for(int j = 0;j < markers.size();j++){
										// Markers outside the latest lat1/lon1 to lat2/lon2 box
										// get their icon recycled and are taken off the map and
										// out of the list.
										if(markers.get(j).getPosition().latitude > maxLat ||markers.get(j).getPosition().longitude > maxLon||
												markers.get(j).getPosition().longitude < minLon || markers.get(j).getPosition().latitude < minLat){
											markers.get(j).getIcon().recycle();
											markers.get(j).remove(); 
											markers.remove(j);
											j--;
											System.out.println("是否执行？？？？"+markers.size());
										
									    } 
									}  
									// Same box test as for markers. After a removal, i-- makes the
									// element that shifted into slot i get checked too.
									for(int i = 0;i < dicts.size();i++ ){
										if(dicts.get(i).getLat() > maxLat||dicts.get(i).getLon() > maxLon||
												dicts.get(i).getLon() < minLon || dicts.get(i).getLat() < minLat ){								
											dicts.remove(i); 
											System.out.println("是否执行？？？？"+dicts.size());
											i--;
									    }
									}
									news.clear();
									parks.clear();
						    	}									// 否则接着调用自己 
			    				else {
			    					// The next page reuses the stored path and objects; its reply
			    					// comes back as what 1 or 2, depending on the flag at that
			    					// moment.
			    					page = page + 1; 
			    					news.clear();
			    					parks.clear();
			    					try {
				    					getParkCount(path, objects, baiduMap, page);
				    				} catch (Exception e) { 
				    					e.printStackTrace(); 
				    				}
			    				}
			    			 // Both lists are cleared after every batch, before the next page is
			    			 // requested. dicts is what carries state between batches.
					
			    			System.out.println("clear之后的parks值："+String.valueOf(parks));
						}
				}}break;
				//渲染图标覆盖物
				case 2:{
				if(map == null){
					   System.out.println("得到的值为空！");
				   } else {
					// Taken when the preference flag is "1"; it neither de-duplicates nor prunes.
					if(parks.size() == 0){
							page = 1;
						} else {
							System.out.println("查看dicts数据："  + parks.size());
							// These markers are neither stored in markers nor remembered in dicts,
							// so later pruning or de-duplication never affects them.
							for (Park park : parks) {
								System.out.println("纬度：" + park.getLat() + "经度：" + park.getLon()+"车位："+park.getAvlspace());
								LatLng point = new LatLng(park.getLat(), park.getLon());
								BitmapDescriptor bitmap = null;   
						        Bitmap oldBitmap = null;
						        if(park.getAvlspace() <= 20 && park.getAvlspace() > 0){
						        	 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location02);
									 bitmap = BitmapDescriptorFactory 
											.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));
								}else if (20 < park.getAvlspace() && park.getAvlspace() <= 40) {
									 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location03);
									 bitmap = BitmapDescriptorFactory 
											.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));
								} else if (park.getAvlspace() > 40) {									
									 oldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location01);
									 bitmap = BitmapDescriptorFactory 
											.fromBitmap(canvasIcon(park.getAvlspace(),oldBitmap));									
								} else {
									bitmap = BitmapDescriptorFactory 
											.fromResource(R.drawable.icon_location04);
								}
								
													
								OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);						 
								Marker marker = (Marker) baiduMap.addOverlay(option);
								
								Bundle bundle = new Bundle();
								bundle.putSerializable("park", park);
								marker.setExtraInfo(bundle);
							}								    
			    			
						   
			    			// Same paging rule as what 1, without trimming to the bounding box.
			    			if(news.size() < 10){
								page = 1; 
								System.out.println("是否执行？？？？"+news.size());
								news.clear();
								parks.clear();
			    			}									// 否则接着调用自己 
			    				else {
			    					page = page + 1; 
			    					news.clear();
			    					parks.clear();
			    					try {
				    					getParkCount(path, objects, baiduMap, page);
				    				} catch (Exception e) { 
				    					e.printStackTrace(); 
				    				}
			    				}
					
			    			System.out.println("clear之后的parks值："+String.valueOf(parks));
			    			}
					}
				}break;
				
				//停车场历史信息
				case 3:{
					// The receiver of this action reads the two parallel extras; the casts hold
					// because the constructor created them as ArrayLists.
					Intent intent = new Intent();
					intent.putStringArrayListExtra("historyAvls",(ArrayList<String>) historyAvls);
					intent.putStringArrayListExtra("historyDates",(ArrayList<String>) historyDates);
					intent.setAction("com.altetia.parking.services.history"); 
					context.sendBroadcast(intent);
				}break;
				default:break;
			}
		}
	};
	
	/*
	 * 方法 一：
	 * @param path 接口地址
	 * @param params 参数组合
	 * @throws Exception
	 */
	public void getParkCount(final String path, final JSONObject params,final BaiduMap baiduMap,int page) throws Exception{
		// Stored so the handler can request the next page without the caller.
		this.path = path;
		this.objects = params;
		this.page = page;
		// objects and params are the same object, so pagenum goes into both the signed data and
		// the request body.
		objects.put("pagenum", page);
		// Runs before the thread starts, because the send method reads epoch and encryptingCode
		// for its headers.
		encrypt(params); // 调用加密函数
	    this.baiduMap = baiduMap;
		// 开启线程发送Post
		new Thread(){
			public void run(){
				try {
					// Flag "1" selects what 2 and leaves the bounding box as it was.
					if("1".equals(preferencesService.getPreferences().get("flag"))){
						map = sendParkJSONRequest(path,params);
						handler.sendMessage(handler.obtainMessage(2));
					}else{
						// The casts need Double values under these keys; any other type throws and
						// lands in the catch, so no request is sent.
						minLat = (Double)objects.get("lat1");
						minLon = (Double)objects.get("lon1");
						maxLat = (Double)objects.get("lat2");
						maxLon = (Double)objects.get("lon2");
						
						System.out.println("经纬度范围：" + 
								minLat + "," + minLon + "\n" + maxLat+","+maxLon);
						// map is assigned before the message is posted, so the handler sees this
						// reply's value.
						map = sendParkJSONRequest(path,params);
						handler.sendMessage(handler.obtainMessage(1));
					}
				} catch (Exception e) {
					// No message is sent, so the parks parsed before the failure go too.
					parks.clear();
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 方法 二：
	 * @param path
	 * @param params
	 */
	public void getHistoryCount(final String path, final JSONObject params){
		// Signs first, like getParkCount. A failure prints a trace and sends no broadcast, so the
		// receiver hears nothing.
		encrypt(params); // 调用加密函数
		// 开启线程
		new Thread(){
			public void run(){
				try {
						map = sendHistoryJSONRequest(path,params);
						handler.sendMessage(handler.obtainMessage(3));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	 
	/**
	 * 在图层上绘制泊位数量
	 * @param b
	 * @return
	 */
	public static Bitmap canvasIcon(int parkNumber, Bitmap b) {
		// Draws the free-space count over a copy of the given marker image, at text size 40, and
		// returns the copy.
		String i = String.valueOf(parkNumber);
		int bheight = b.getHeight();
		int bwidth = b.getWidth();
		// A new bitmap of the same size is drawn into, so the decoded resource passed in is not
		// changed.
		Bitmap icon = Bitmap.createBitmap(bwidth, bheight,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(icon);
		Paint paint = new Paint(); // create Paint
		cv.drawBitmap(b, 0, 0, null);
		// 150 shows "99+" at x 15; 75 shows "75" in the same colour at x 20; 30 and 15 use two
		// other colours at x 20.
		if (parkNumber > 99) {
			paint.setTextSize(40);
			paint.setColor(Color.parseColor("#489C3A"));
			cv.drawText("99+", 15, 52, paint);
		}  

		else if (parkNumber > 40 && parkNumber <= 99) {
			paint.setTextSize(40);
			paint.setColor(Color.parseColor("#489C3A"));
			cv.drawText(i, 20, 55, paint);
		} else if (parkNumber > 20 && parkNumber <= 40) {
			paint.setTextSize(40);
			paint.setColor(Color.parseColor("#F19330"));
			cv.drawText(i, 20, 55, paint);
		} else if (parkNumber >= 10 && parkNumber <= 20) {
			paint.setTextSize(40);
			paint.setColor(Color.parseColor("#F60000"));
			cv.drawText(i, 20, 55, paint);
		} else {
			paint.setTextSize(40);
			paint.setColor(Color.parseColor("#F60000"));
			cv.drawText(i, 30, 55, paint);
		}

		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		return icon;
	}

	/**
	 * 发送POST请求，并解析已知返回数据
	 * 只适应于当前请求使用
	 * @param path
	 * @param params
	 * @return
	 * @throws Exception
	 */
	
	private HashMap<String, String> sendParkJSONRequest(String path,JSONObject params) throws Exception {
		// The headers below carry the values from the last encrypt call, so a request made without
		// it sends stale or null signatures.
		URL url = new URL(path);
    
		String content = String.valueOf(params);// 转换JSON字符串
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true); // 默认是false
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type","application/json");//此方法提交
		conn.setRequestProperty("dt", epoch);
		conn.setRequestProperty("appid", "YOUR_APP_ID");
		conn.setRequestProperty("cs", encryptingCode);
		OutputStream os = conn.getOutputStream();
		os.write(content.getBytes()); 	// 将字符串写到OUTPUT
		os.flush(); 					// (提供高效率) 将输出流的数据都推送到服务器
		os.close();
		System.out.println("回复的值为：" + conn.getResponseCode());
		
		HashMap<String, String> map;
		// 判断,有数据回复的情况
		if (conn.getResponseCode() == 200) {
			
			InputStream stream = conn.getInputStream(); /* 接口信息获取 */
			String json = TurnUtils.readString(stream);

			JSONObject jsonObject = new JSONObject(json);
			
			String info = jsonObject.getString("info");
			map = new HashMap<String, String>();
			map.put("info", info);
			
			JSONArray dataArr = jsonObject.getJSONArray("data");
			
			for(int i = 0; i < dataArr.length(); i++){
				// getString and getDouble throw on a missing key. One bad entry ends the whole
				// response, the handler gets no message and the parks parsed so far are dropped.
				JSONObject dataObj = dataArr.getJSONObject(i);
				// Android's getString turns numeric values into text, so a numeric avlspace of -99
				// arrives as "-99"; getDouble likewise reads numeric strings.
				String name = dataObj.getString("name");
				double lat = dataObj.getDouble("lat");
				double lon = dataObj.getDouble("lon");
				String addr = dataObj.getString("addr");
				String phone = dataObj.getString("phone");
				String uid = dataObj.getString("uid");
				String price = dataObj.getString("price");
				String pricedetail = dataObj.getString("pricedetail");
				String overallrate = dataObj.getString("overallrate");
				String servicerate = dataObj.getString("servicerate");
				String envrate = dataObj.getString("envrate");
				String avlspace = dataObj.getString("avlspace");
				String talspace = dataObj.getString("talspace");
				String distance = dataObj.getString("distance");
				
				
				Park park = new Park();
				park.setName(name);
				
				park.setLat(lat);
				park.setLon(lon);
				
				park.setAddr(addr);
				System.out.println("执行111"+phone);
				park.setPhone(phone);		
				
				System.out.println("执行222"+uid);
				park.setUid(uid);
				
			   System.out.println("执行333"+price.toString());
			   // Price "12.5" is kept, "0" becomes 0.0, and "150" or "-3" become -1.0. An empty
			   // price throws NumberFormatException and drops the batch.
			   if(0 < Double.valueOf(price.toString()) && Double.valueOf(price.toString()) <= 100){
				   park.setPrice(Double.valueOf(price.toString()));
			   } else if(Double.valueOf(price.toString()) == 0){
				   park.setPrice(0.0);
			   } else {
				   park.setPrice(-1.0);
			   }
			   	System.out.println("执行444");
				
				park.setPricedetail(pricedetail);
				
				System.out.println("执行555"+overallrate.toString());
				// Here and for the two ratings below, an empty string stands for no rating and is
				// stored as -1.0.
				if("".equals(overallrate.toString())){
					park.setOverallrate(-1.0);
				} else {
					park.setOverallrate(Double.valueOf(overallrate.toString()));
				}	
				
				System.out.println("执行666"+servicerate.toString());
				if("".equals(servicerate.toString())){
					park.setServicerate(-1.0);
				} else {
					park.setServicerate(Double.valueOf(servicerate.toString()));
				}
				
				System.out.println("执行777"+envrate.toString());
				if("".equals(envrate.toString())){
					park.setEnvrate(-1.0);
				} else {
					park.setEnvrate(Double.valueOf(envrate.toString()));
				}
				System.out.println("执行888"+avlspace.toString());
				 // Empty or "-99" become -1, which the handler shows with the plain unlabelled
				 // icon.
				 if("".equals(avlspace.toString())||"-99".equals(avlspace.toString())){
					park.setAvlspace(-1); 
				 } else {
					park.setAvlspace(Integer.valueOf(avlspace.toString())); 
				 }		
				System.out.println("执行999"+talspace.toString());
				 if("".equals(talspace.toString())||"-99".equals(talspace.toString())){
					park.setTalspace(-1); 
				 } else {
					park.setTalspace(Integer.valueOf(talspace.toString())); 	
				 }
				System.out.println("执行aaa"+distance.toString());
				if("".equals(distance.toString())){
					park.setDistance(-1.0);
				}else {
					park.setDistance(Double.valueOf(distance.toString()));	
				}				
				System.out.println("执行bbb");
				parks.add(park);
			
			System.out.println("Park信息===>>>\n"+name+"\n"+lat + "\n" + lon + "\n"	+ addr + "\n" +phone + "\n"+uid+"\n"+price+"\n"+
					pricedetail + "\n" + overallrate + "\n" +servicerate + "\n" + envrate + "\n"+avlspace+"\n"+talspace+"\n"+distance);
			}
			// parks was cleared after the previous batch, so news receives only this reply's lots.
			news.addAll(parks);
			// result is read after the data loop, so if it is missing the parsed lots are dropped
			// with the exception.
			String result = jsonObject.getString("result"); 
			
			map.put("result", result);			
			
			System.out.println("服务器响应返回的字符串：" + result + "\n" +info);
			System.out.println("服务器结果返回的字符串：" + Integer.parseInt(result));
		} else {
			map = null;
		}
		return map;
	}
	
	/**
	 * 历史停车场信息回去
	 * @param path
	 * @param params
	 * @return
	 * @throws Exception
	 */
	private HashMap<String, String> sendHistoryJSONRequest(String path,JSONObject params) throws Exception {
		URL url = new URL(path);
    
		String content = String.valueOf(params);// 转换JSON字符串
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true); // 默认是false
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type","application/json");//此方法提交
		conn.setRequestProperty("dt", epoch);
		conn.setRequestProperty("appid", "YOUR_APP_ID");
		conn.setRequestProperty("cs", encryptingCode);
		OutputStream os = conn.getOutputStream();
		os.write(content.getBytes()); 	// 将字符串写到OUTPUT
		os.flush(); 					// (提供高效率) 将输出流的数据都推送到服务器
		os.close();
		System.out.println("回复的值为：" + conn.getResponseCode());
		
		HashMap<String, String> map;
		// 判断,有数据回复的情况
		if (conn.getResponseCode() == 200) {
			
			InputStream stream = conn.getInputStream(); /* 接口信息获取 */
			String json = TurnUtils.readString(stream);

			JSONObject jsonObject = new JSONObject(json);
			 
			// result and info are read before the data, so if either is missing the history lists
			// keep the previous reply's samples.
			String result = jsonObject.getString("result");
			String info = jsonObject.getString("info");
			map = new HashMap<String, String>();
			map.put("result", result);
			map.put("info", info);
			
			JSONArray dataArr = jsonObject.getJSONArray("data");
			// Each reply replaces the samples of the one before.
			historyDates.clear();
			historyAvls.clear();
			// Dates and counts are appended together in reply order, which keeps the two lists
			// aligned.
			for(int i = 0; i < dataArr.length(); i++){
				JSONObject dataObj = dataArr.getJSONObject(i);
				String avlspace = dataObj.getString("avlspace");
				String date = dataObj.getString("date");
				historyDates.add(date);
				historyAvls.add(avlspace);
				System.out.println("Park历史信息===>>>" + avlspace + "," + date);
			}
			System.out.println("服务器响应返回的字符串：" + result +"\n" + info);
		} else {
			map = null;
		}
		return map;
	}	
}

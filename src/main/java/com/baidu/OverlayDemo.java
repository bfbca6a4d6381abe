/*
 * Shows a tracked device's last reported position on a Baidu map. onCreate sets up the map, the
 * marker-click info window, the return button and the static handler_ui, then calls
 * handle_getInfo. handle_getInfo, like handle_ssdw, makes SOAP calls through Chuli.getWebServiec
 * on a worker thread and stores the parsed JSON in the now_* fields and mLat1/mLon1. It then posts
 * mUpdateResults_success or mUpdateResults_fail to cwjHandler so the map and dialogs change on the
 * UI thread. The progress dialog pg is set before each worker starts and is dismissed by whichever
 * runnable runs.
 */
package com.baidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cmcc.attendance.activity.BaseActivity2;
import com.cmcc.attendance.activity.syActivity;
import com.quatavo.R;
import com.gps.Location;
import com.quarara.tools.Chuli;
import com.kj.map_show;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class OverlayDemo extends Activity { 
	// 定位相关
	public static LocationClient mLocClient;
	private Vibrator mVibrator01 = null;//振动器
	private BaiduMap mBaiduMap;
    // UI相关
	private MapView mMapView;
	public static Handler handler;
	public static Handler handler_ui;//处理ui的消息
	private Marker mMarkerA;
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;
	
	/**
	 * Initial value only; nothing in this class changes it.
	 */
	public static String cityNow="佛山";//当前城市
	Location app;
	
	private InfoWindow mInfoWindow;
	
	LinearLayout list1;
	Button btn_list;
	Button btn_map;
	
	Bitmap bitmap1;
	Bitmap bitmap2;
	Bitmap bitmap3;
	Bitmap bitmap4;
	
	Integer tj_count=0;
	
	ProgressDialog pg;//等待条
	
	String html_nearStr;
	
	/**
	 * bdA is the icon for the user's own position in initOverlay. xcd is the icon for the device
	 * marker added by mUpdateResults_success.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.nav_turn_via);
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
	BitmapDescriptor xcd = BitmapDescriptorFactory.fromResource(R.drawable.tag_xcd);
	Bitmap bmp_poi;
	BitmapDescriptor wdwz = BitmapDescriptorFactory.fromResource(R.drawable.tab2_2);
	
	Resources res;//创建Resource文件对象
	
	WebView wv1;
	
	Boolean isHZXCD;
	
	String now_sydl;
	String now_txxh;
	String now_gpsxh;
	
	Button btn_ksdw;
	Button btn_ssdw;
	Button btn_syjl;
	TextView btn_return;
	
	String now_isstop;
	String now_name;
	String now_speed;
	String now_jd;
	String now_wd;
	String now_dwsj;
	String now_zt;
	String now_imsi;
	Integer now_page;

	/**
	 * mLat1 and mLon1 are written on the worker thread and read in mUpdateResults_success. Posting
	 * the runnable after the write is what makes the values ready when it runs.
	 */
	Double mLat1;
	Double mLat2;
	Double mLat3;
	Double mLon1;
	Double mLon2;
	Double mLon3;
	
	float density;//分辨率
	
	 /**
	  * Created while the activity is built, so it posts to the main looper; both result runnables
	  * therefore run on the UI thread.
	  */
	 final Handler cwjHandler = new Handler();
	 
	 // 获取成功：在地图上标注设备位置并移到该处
	    final Runnable mUpdateResults_success = new Runnable() {
	        public void run() {
	        	
	        	// pg is whichever dialog handle_getInfo or handle_ssdw showed last. Since that
	        	// dialog is cancelable, it may already be gone from the screen.
	        	pg.dismiss();
	        	
	        	// mLat1 holds the "latitude" reply field and mLon1 holds "longitude", matching
	        	// LatLng's (latitude, longitude) order.
	        	LatLng p1 = new LatLng(mLat1, mLon1);
                OverlayOptions sj_poi = new MarkerOptions()
                		.position(p1)
                		.icon(xcd)
                		.title("aaa");
                // Each success adds another marker and leaves earlier ones in place; only
                // clearOverlay removes them.
                mBaiduMap.addOverlay(sj_poi);
                
                // 将地图移到到最后一个经纬度位置
                LatLng southwest = new LatLng(mLat1, mLon1);
    			// Bounds built from one point have that point as their centre, so newLatLng pans
    			// the map onto the device and keeps the zoom level.
    			LatLngBounds bounds = new LatLngBounds.Builder()
    			    .include(southwest)
    			    .build();
    			
    			
    			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds
    					.getCenter());
    			
    			mBaiduMap.setMapStatus(u);
	        	
	          }
	        
	        
	          };
	          
	     
	 // 获取失败：提示设备连接失败
	 final Runnable mUpdateResults_fail = new Runnable() {
	      public void run() {
	    	  pg.dismiss();
	    	  // Skips the dialog when the activity is finishing, because a dialog cannot be shown
	    	  // for a window that is going away.
	    	  if (isFinishing()) return;
	    	  new AlertDialog.Builder(OverlayDemo.this).setTitle("提示").setMessage("设备连接失败！")
	  		.setNegativeButton("确定", null).show();
	    	  
	    }
	 };
	 
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.activity_overlay);
    
        // 初始化地图
        mMapView = (MapView)findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        
       
        
        // Sets the starting zoom to 14; later pans keep this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
       
        // 点击标注时显示信息窗
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The catch blocks only print the stack trace, so a click always returns true.
				// That tells the map the click was handled.
				try{
				
					//生成弹出填充类
					  mp1 = new map_show(OverlayDemo.this, null);
				     
					    Button button = new Button(getApplicationContext());
				        
				        final LatLng ll = marker.getPosition();
				        Log.v("当前点击：","k "+ll);
				        
				        try{  
							//地图底图转换到坐标
							  Point p = mBaiduMap.getProjection().toScreenLocation(ll);
						        p.y -= 47; 
						      
						        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
						        
						        // now_jd and now_wd are null until a fetch has stored them. A
						        // click before that fails in parseDouble and is caught, so no
						        // window is shown.
						        LatLng pt1=new LatLng(Double.parseDouble(now_jd), Double.parseDouble(now_wd));
						        
								now_pt=pt1;
						        mp1.setTextName(now_name);
						        
						        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						        	public void onInfoWindowClick() {
						        	}
						        };
						        
						        mInfoWindow = new InfoWindow(mp1, llInfo, -47);
						        
						        // 显示InfoWindow
						        mBaiduMap.showInfoWindow(mInfoWindow);
				        }catch(Exception ex){
				        	ex.printStackTrace();
				        }
				        return true;
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
				return true;
			}
		});
        
        
        
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        // Taken from the window's display metrics and stored in density.
        density = dm2.density;
        
        int densityDpi = dm2.densityDpi;
        
        
        res=getResources();//获取Resource对象
        
        btn_return=(TextView)findViewById(R.id.map_btn_return);
      
        btn_return.setOnClickListener(new View.OnClickListener() {  
    		public void onClick(View view) { 
    			finish();
    		}  
    	});
        
        
        // Static, so other classes can send messages to it. what 0 hides the info window; what 1
        // draws the user's own position, reports success and shows the address dialog, and
        // confirming that dialog closes this screen. Any other what only reaches
        // super.handleMessage.
        handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages are skipped when the handling thread has been interrupted.
				if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0://隐藏信息层
					mBaiduMap.hideInfoWindow();
					
					break;
				case 1:
					// 定位到当前位置
				   initOverlay();
					
				
					Toast.makeText(getApplicationContext(), "定位成功！", Toast.LENGTH_SHORT).show();
					pg.dismiss();
					
					  btn_ksdw.setVisibility(Button.INVISIBLE);
					
					  // Writes shared state in BaseActivity2 before the address dialog appears.
					  BaseActivity2.now_qd_type="2";
					  
					  new AlertDialog.Builder(OverlayDemo.this).setTitle("提示").setMessage("您的位置：\n"+BaseActivity2.gps_address)
						.setNegativeButton("确定", new  DialogInterface.OnClickListener(){  
							public void onClick(DialogInterface dialog, int which){
								finish();
							}  
					  }).show();
                
					break;
				
				}
				}
				super.handleMessage(msg);
			}
		};
	
		handle_getInfo();
      
    }
  public void handle_getInfo(){
	  // Cancelable, so the user can close it with Back while the thread keeps running. The thread
	  // then still posts its result.
	  pg = ProgressDialog.show(this, "", "正在获取...", true, true);
	  Thread t3 =new Thread() {
		  @Override
		  public void run() {  
			  try{
				  //读取其他信息
				  SoapObject request2 = new SoapObject("http://tempuri.org/","RGExtraInfo");
    			  request2.addProperty("DeviceID", syActivity.now_deviceid);
    			  request2.addProperty("UserID", syActivity.now_userid);
    			  String otherInfo = Chuli.getWebServiec(request2, "RGExtraInfo");
    			  Log.v("设备信息返回", "kk " + otherInfo);
    			  
    		
    		   // The extraInfo value is itself a JSON string, so it is parsed a second time.
    		   JSONObject rsJSON = new JSONObject(otherInfo);
		       String extraInfo = rsJSON.getString("extraInfo");
		       
		       JSONObject rsJSON2 = new JSONObject(extraInfo);
		        now_sydl = rsJSON2.getString("SOC");
		        now_txxh = rsJSON2.getString("Signal");
		        now_gpsxh=rsJSON2.getString("GPS");
		        
		        
		        // Sends MapType "1" here, while handle_ssdw sends "0" with empty Stime and Etime.
		        SoapObject request = new SoapObject("http://tempuri.org/","GetTracking");
    			request.addProperty("DeviceID", syActivity.now_deviceid);
    			request.addProperty("TimeZone", "0");
    			request.addProperty("MapType", "1");
    			String json = Chuli.getWebServiec(request, "GetTracking");
    			Log.v("设备定位返回", "kk " + json);

    			JSONObject rsJSON4 = new JSONObject(json);
           
            // now_jd takes "latitude" and now_wd takes "longitude". The marker-click listener
            // reads them back in that order.
            now_jd = rsJSON4.getString("latitude");
            now_wd = rsJSON4.getString("longitude");
            now_speed = rsJSON4.getString("speed");
            now_isstop = rsJSON4.getString("isStop");
            now_name = syActivity.now_devicename;
            now_imsi = "";
            now_dwsj = rsJSON4.getString("deviceUtcDate");
            now_zt = rsJSON4.getString("status");
				
				
				// The position is parsed here, so an empty or bad one goes to the failure runnable.
				mLat1 = Double.parseDouble(now_jd);
				mLon1 = Double.parseDouble(now_wd);
				cwjHandler.post(mUpdateResults_success);
			  }catch(Exception ex){
				  ex.printStackTrace();
				  cwjHandler.post(mUpdateResults_fail);
			  }
			  
			  
		  }
	  };
	  t3.start();
  }
  /**
   * Same flow as handle_getInfo but in reverse order: tracking first, then extra info. Tracking
   * fields are used only when "state" is "0"; any other state posts the failure runnable without
   * reading them.
   */
  public void handle_ssdw(){
	  pg = ProgressDialog.show(this, "", "正在定位...", true, true);
	  Thread t3 =new Thread() {
		  @Override
		  public void run() {  
			  try{
				  SoapObject request = new SoapObject("http://tempuri.org/","GetTracking");
			        request.addProperty("DeviceID", syActivity.now_deviceid);
			        request.addProperty("TimeZone", "0");
			        request.addProperty("MapType", "0");
			        request.addProperty("Stime", "");
			        request.addProperty("Etime", "");
			        String json = Chuli.getWebServiec(request, "GetTracking");
			        Log.v("实时定位返回", "kk " + json);
			    
			        JSONObject rsJSON = new JSONObject(json);
			        String state = rsJSON.getString("state");
			        if (state.equals("0")) {
			        	
			        	 // These fields are overwritten before the extra-info call. If that call
			        	 // then fails, they hold the new reply while the failure runnable runs.
			        	 now_jd = rsJSON.getString("latitude");
				         now_wd = rsJSON.getString("longitude");
				         now_speed = rsJSON.getString("speed");
				         now_isstop = rsJSON.getString("isStop");
				         now_name = syActivity.now_devicename;
				         now_imsi = "";
				         now_dwsj = rsJSON.getString("deviceUtcDate");
				         now_zt = rsJSON.getString("status");
				         
				         
				         //读取其他信息
				        SoapObject request2 = new SoapObject("http://tempuri.org/","RGExtraInfo");
		    			  request2.addProperty("DeviceID", syActivity.now_deviceid);
		    			  request2.addProperty("UserID", syActivity.now_userid);
		    			  String otherInfo = Chuli.getWebServiec(request2, "RGExtraInfo");
		    			  Log.v("设备信息返回", "kk " + json);
		    			  
		    		
		    		   JSONObject rsJSON2 = new JSONObject(otherInfo);
				       String extraInfo = rsJSON2.getString("extraInfo");
				       
				       JSONObject rsJSON3 = new JSONObject(extraInfo);
				        now_sydl = rsJSON3.getString("SOC");
				        now_txxh = rsJSON3.getString("Signal");
				        now_gpsxh=rsJSON3.getString("GPS");
				        
				        mLat1 = Double.parseDouble(now_jd);
				        mLon1 = Double.parseDouble(now_wd);
				        cwjHandler.post(mUpdateResults_success);
			        }else{
			        	cwjHandler.post(mUpdateResults_fail);
			        }
			  
			  }catch(Exception ex){
				  ex.printStackTrace();
				  cwjHandler.post(mUpdateResults_fail);
			  }
			  
			  
		  }
	  };
	  t3.start();
  }
  
    private void setLocationOption(){
   	LocationClientOption option = new LocationClientOption();
   	option.setCoorType("bd09ll");// 设置百度经纬度坐标系格式
   	option.setAddrType("all");// 可选，设置定位结果内容
   	// Integer.parseInt of the literal always yields 900.
   	option.setScanSpan(Integer.parseInt("900"));

   	// mLocClient is static and shared, and it must be assigned before this is called.
   	mLocClient.setLocOption(option);
    }
   
    public void initOverlay(){
 	   try{
 
    	//添加绘制物---标识图标
    	OverlayOptions my_poi = new MarkerOptions()
    	.position(new LatLng(Double.parseDouble(BaseActivity2.gps_jd), Double.parseDouble(BaseActivity2.gps_wd)))
    	.icon(bdA)
    	.zIndex(9);
    	mMarkerA = (Marker) (mBaiduMap.addOverlay(my_poi));
    	mBaiduMap.addOverlay(my_poi);
    	
    	// 将地图移到到最后一个经纬度位置
    	LatLng southwest = new LatLng(Double.parseDouble(BaseActivity2.gps_jd),Double.parseDouble(BaseActivity2.gps_wd));
    	LatLngBounds bounds = new LatLngBounds.Builder()
    	.include(southwest)
    	.build();
    	
    	
    	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds
    	.getCenter());
    	
    	mBaiduMap.setMapStatus(u);
 	   }catch(Exception e){
 		   e.printStackTrace();
 	   }
     }
    
    /**
     * 清除所有Overlay
     * 
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes every overlay, including device markers added by mUpdateResults_success.
        mBaiduMap.clear();
    }

    /**
     * 重新添加Overlay
     * 
     * @param view
     */
    public void resetOverlay(View view) {
        // Only the user's own position is drawn again, not the device marker.
        clearOverlay(null);
        initOverlay();
    }

    @Override
    protected void onPause() {
        // Forwards lifecycle events to the MapView, as the Baidu SDK expects of its host activity.
        mMapView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Any exception from stopping the shared location client is printed and ignored, so
        // super.onDestroy still runs.
        try{
        	mLocClient.stop();
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    
        super.onDestroy();
    }
    
   
    private void drawUserPOI() {
	}
    
    /**
     * Rounds half-up after dividing by one at the given scale; null counts as 0.0 and a negative
     * scale throws. Double.toString keeps the decimal text as written: for example, round2(2.345,
     * 2) goes through "2.345" and gives 2.35, and round2(3.14159, 2) gives 3.14.
     */
    private double round2(Double v, int scale) {
        if (scale < 0) {
        	throw new IllegalArgumentException(
        			"The scale must be a positive integer or zero");
        }
        BigDecimal b = v==null ? new BigDecimal("0.0") : new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
    
    public static String my_gps_jd;
    public static String my_gps_wd;
    
    map_show mp1;
	/**
	 * Set by the marker-click listener to the latest parsed now_jd/now_wd pair.
	 */
	LatLng now_pt;
    
    Thread t_hz;
    Thread t_zb;
	Thread t_syjl;
	LinearLayout l_yzpbjl;
	LinearLayout l_bg;
	FrameLayout f_yuanquan;
	LinearLayout l_zhuanpan;
	RelativeLayout r_zhuanpan;
	ImageView btn_ewm;
	ImageView btn_hylb;
	ImageView btn_pylb;
	Boolean isLoading;
	RelativeLayout r_topbar;
	ImageButton btn_geren;
	ImageButton btn_paiming;
	ImageButton btn_yuepao;
	ImageButton btn_dongtai;
	TextView text_more;
	LazyScrollView s1;
	LinearLayout btn_yzpbjl;
    
    
}

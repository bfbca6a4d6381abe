/*
 * Shows a Baidu map centred on the phone's position, taken from BaseActivity.gps_jd and gps_wd,
 * with one marker there and one merchant marker built from the static sjjd and sjwd fields. All
 * four strings must hold parseable numbers before onCreate runs, or Double.parseDouble throws
 * there. Tapping a marker builds a map_show card from the static sj* strings and shows a loading
 * drawable in it. The shop image replaces that drawable once the async loader delivers it, and the
 * card opens as an InfoWindow just above the marker. The map view's pause, resume and destroy
 * calls are forwarded from the matching activity callbacks.
 */
package com.baidu;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.cmcc.attendance.activity.BaseActivity;
import com.quatavo.R;
import com.gps.Location;
import com.quarara.tools.Chuli;
import com.kj.map_show;
import com.loader.AsnycImageLoader;

/**
 * Map screen that marks the phone's own position and the merchant's, and shows a popup card for the
 * merchant. The marker and the card's content come from the static sj* fields, which the opener sets.
 */
public class OverlayDemo_one extends BaseActivity {
	// UI相关
	ImageView btn_return;
	LinearLayout list1;
	ProgressDialog pg;
	String html_nearStr;
	Button btn_map, btn_list;
	private BaiduMap mBaiduMap;// 定义地图
	TextView text_more;
	LazyScrollView s1;
	Boolean isLoading;

	// 从定位结果中获得的经纬度
	public static String nowdjsjname, my_gps_jd, my_gps_wd;

	// 点击的哪个商家。
	public static String sjjd, sjwd, sjname, sjid;
	public static String sjphone, sjaddress, sjimgurl;

	private MapView mMapView;
	private Marker mMarkerA, mMarkerB, mMarkerC, mMarkerD;
	private InfoWindow mInfoWindow;

	// 初始化参数：
	Boolean isHZXCD;
	Location app;
	Double mLat1;
	Double mLon1;
	Double mLat2;
	Double mLon2;
	Double mLat3;
	Double mLon3;
	// 一转盘部分的参数
	FrameLayout f_yuanquan;

	Resources res;
	Bitmap bmp_poi;
	WebView wv1;
	float density;
	map_show mp1;
	Bitmap bitmap1, bitmap2, bitmap3, bitmap4;
	RelativeLayout r_topbar;
	ImageView btn_ewm, btn_hylb, btn_pylb;
	ImageButton btn_dongtai, btn_yuepao, btn_geren, btn_paiming;

	RelativeLayout r_zhuanpan;
	Integer now_page, tj_count = 0;

	LinearLayout l_yzpbjl, btn_yzpbjl;
	Button btn_syjl;
	LinearLayout l_bg;
	Thread t_hz;
	Thread t_zb;
	Thread t_syjl;
	LinearLayout l_zhuanpan;

	public static Handler handler;
	private AsnycImageLoader loader = null;
	private AsnycImageLoader loader2 = null;
	public static Handler handler_ui;

	/**
	 * Set on each successful tap to the merchant position from sjjd and sjwd, not to the tapped
	 * marker's position.
	 */
	LatLng now_pt;

	/**
	 * A cached drawable is applied at once. Otherwise the callback sets it later on whatever card
	 * mp1 holds by then, so an image arriving after a newer tap lands on the newer card.
	 */
	void loadImage(String url_img, final int index) {
		Drawable cachedImage = loader.loadDrawable(url_img,
				new AsnycImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable) {
						try {
							mp1.setImg(imageDrawable);
							Log.v("有运行", "1");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		if (cachedImage != null) {
			mp1.setImg(cachedImage);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);

		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 定义缩放比例
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setTrafficEnabled(true);
		// 定义Maker坐标点
		initOverlay();
		drawUserPOI();

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {

				// Each tap builds a fresh card, dropping the previous one.
				mp1 = new map_show(OverlayDemo_one.this, null);
				LatLng k = marker.getPosition();
				Log.v("当前点击：", "k " + k);
				try {
					// 获得当前坐标的屏幕像素点坐标
					Point p = mBaiduMap.getProjection().toScreenLocation(k);
					// 往上移动47
					p.y = p.y - 47;
					// 将屏幕像素点坐标转换为经纬度
					LatLng k1 = mBaiduMap.getProjection().fromScreenLocation(p);
					// 标注的标题是商家序号，无标题时跳过弹窗
					int index = Integer.parseInt(marker.getTitle());
					// The card's position and text come from the static merchant fields, whichever
					// marker was tapped.
					LatLng pt1 = new LatLng(
							Double.parseDouble(OverlayDemo_one.sjjd),
							Double.parseDouble(OverlayDemo_one.sjwd));
					now_pt = pt1;
					// 设置文字名称
					mp1.setTextName(OverlayDemo_one.sjname);
					mp1.setTextID(OverlayDemo_one.sjid);
					mp1.setTextAddress(OverlayDemo_one.sjaddress);
					mp1.setTextPhone(OverlayDemo_one.sjphone);
					try {
						Drawable myDrawable = getResources().getDrawable(
								R.drawable.loading);
						mp1.setImg(myDrawable);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 加载图片
					loadImage(Chuli.yuming2 + "/Shops/" + OverlayDemo_one.sjimgurl, index);
					Log.v("图片地址：", Chuli.yuming2 + OverlayDemo_one.sjimgurl);

					// 设置响应点击事件 注意是：InfoWindwow
					InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
						}
					};
					// 开启InfoWindow
					mInfoWindow = new InfoWindow(mp1, k1, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returning true tells the map the tap was handled.
				return true;
			}
		});

		// These are created after the listener is registered, but no tap can reach loadImage until
		// onCreate has returned, so loader is set by then.
		loader = new AsnycImageLoader();
		loader2 = new AsnycImageLoader();
		new DisplayMetrics();
		getResources().getDisplayMetrics();

		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 屏幕密度
		density = dm.density;

		int densityDpi = dm.densityDpi;
		res = this.getResources();
	}

	/**
	 * bdA is a field initializer, so it is already built when onCreate calls this. gps_jd is
	 * passed as the latitude argument and gps_wd as the longitude.
	 */
	public void initOverlay() {
		// add marker overlay
		OverlayOptions my_poi = new MarkerOptions()
				.position(
						new LatLng(Double.parseDouble(BaseActivity.gps_jd),
								Double.parseDouble(BaseActivity.gps_wd)))
				.icon(bdA).zIndex(9);
		mMarkerA = (Marker) mBaiduMap.addOverlay(my_poi);

		// A bounds holding a single point has that point as its centre, so the map simply
		// recentres on the phone's own position.
		LatLng southwest = new LatLng(
				Double.parseDouble(BaseActivity.gps_jd),
				Double.parseDouble(BaseActivity.gps_wd));
		// 实例化一个地理范围
		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
				.build();
		// 生成一个以屏幕中心为原点的经纬度坐标点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		// 让地图以屏幕中心为原点
		mBaiduMap.setMapStatus(u);
	}

	public void clearOverlay(View view) {
		// Removes every overlay on the map, including the merchant marker.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Only the own-position marker is re-added, because drawUserPOI is not called here.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity's own onPause runs.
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
		// The map view is released before the activity is torn down.
		mMapView.onDestroy();
		super.onDestroy();
	}

	// 手机自己的
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.nav_turn_via);
	// 普通标注的小车
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_car);

	// 商家卡片
	BitmapDescriptor xcd = BitmapDescriptorFactory
			.fromResource(R.drawable.tag_xcd);

	/**
	 * Called from onCreate after initOverlay, so both markers exist before any tap.
	 */
	private void drawUserPOI() {
		// 地图上画出商家标注
		LatLng p = new LatLng(Double.parseDouble(sjjd),
				Double.parseDouble(sjwd));
		// Title "0" is what the click handler parses as index. The own-position marker has no
		// title, so parseInt fails there and no popup opens.
		OverlayOptions opt2 = new MarkerOptions().position(p).icon(xcd)
				.title(String.valueOf(0));
		mBaiduMap.addOverlay(opt2);
		Log.v("添加商家:", "kkkkk   " + String.valueOf(Double.parseDouble(sjjd)));
	}
}

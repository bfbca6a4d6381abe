/*
 * Fragment that inflates the same layout as the map activity and passes it to setContentView from
 * BaseFragement. Its MapView field carries a ViewInject annotation naming the bmapView id and
 * "onClickMap". The marker icons are built as field initializers when the fragment is constructed.
 */
package com.cmcc.attendance.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cmcc.attendance.annotation.ViewInject;
import com.quatavo.R;

public class LBSFragement extends BaseFragement {
	@ViewInject(id = R.id.bmapView, click = "onClickMap")
	private MapView mMapView;

	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private Marker mMarkerA, mMarkerB, mMarkerC, mMarkerD;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		rootView = inflater.inflate(R.layout.activity_overlay, container, false);
		// 加载window
		setContentView(rootView);
		
		return rootView;
	}

	// 手机自己的
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.nav_turn_via);
	// 普通标注的小车
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
	// 商家卡片
	BitmapDescriptor xcd = BitmapDescriptorFactory.fromResource(R.drawable.tag_xcd);
}

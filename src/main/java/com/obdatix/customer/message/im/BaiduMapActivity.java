/*
 * Map screen that runs in one of two modes, chosen by the latitude and longitude extras of the
 * launching intent. When both are 0 there is no target, so it turns on the my-location layer,
 * shows a blocking progress dialog and runs a location client. The first usable fix stops the
 * client, is saved in lastLocation and drawn as a marker, and the send menu item returns it to the
 * caller. Otherwise it only shows the given point after a short delay. A broadcast receiver turns
 * map SDK error actions into toasts.
 */
package com.obdatix.customer.message.im;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.message.R;
import com.obdatix.lib.base.BaseBackActivity;

@Route(path = "/message/location")
public class BaiduMapActivity extends BaseBackActivity {

	private MapView mapView = null;
	private BaiduMap baiduMap;
	private ProgressDialog progressDialog;
	private LocationClient locationClient;
	public LocationListener locationListener = new LocationListener();
	private BDLocation lastLocation;
	private BaiduSDKReceiver sdkReceiver;
	/**
	 * Set once in initView; onCreateOptionsMenu reads it to decide whether to add the send item.
	 */
	private boolean hasTargetLocation;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_baidumap;
	}

	@Override
	protected void initView() {

		setTitle("位置信息");
		Intent intent = getIntent();
		final double latitude = intent.getDoubleExtra("latitude", 0);// 纬度
		final double longitude = intent.getDoubleExtra("longitude", 0);// 经度

		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
		mapView = findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(mapStatusUpdate);

		// An exact 0,0 pair, which is also the default when the extras are missing, counts as no
		// target, so a real point at 0,0 can never be shown.
		if (latitude == 0 && longitude == 0) {
			hasTargetLocation = false;
			// 设置定位图层配置
			baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));
			// 显示进度框并初始化定位
			startLocation();
		} else {
			// In this mode no location client is created, and the given point is drawn 300 ms
			// later through the activity's handler.
			hasTargetLocation = true;
			// 延迟显示传入的位置
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showLocation(latitude, longitude);
				}
			}, 300);
		}

		// Registers for the two literal actions that BaiduSDKReceiver compares against; onDestroy
		// unregisters the same receiver.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new BaiduSDKReceiver();
		registerReceiver(sdkReceiver, iFilter);
	}

	private void showLocation(double latitude, double longitude) {
		LatLng ll = new LatLng(latitude, longitude);
		// 坐标转换：国测局坐标(GCJ02)转百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		// The input is treated as COMMON (GCJ02) coordinates and converted first, so both the
		// marker and the camera use the converted point.
		converter.coord(ll);
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng sourceLatLng = converter.convert();
		MarkerOptions markerOption = new MarkerOptions().position(sourceLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(4).draggable(true);

		baiduMap.addOverlay(markerOption);
		// Zoom 18 moves in closer than the level 15 set in initView.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(sourceLatLng, 18.0f);
		baiduMap.animateMapStatus(mapStatusUpdate);

	}

	/**
	* 显示进度框并初始化定位
	*/
	private void startLocation() {
		// Touching outside does not dismiss the dialog, but cancelling it, for example with back,
		// finishes the whole screen.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在获取位置信息");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				BaiduMapActivity.this.finish();
			}
		});
		progressDialog.show();
		// 初始化定位类
		locationClient = new LocationClient(this);
		// 注册定位监听回调
		locationClient.registerLocationListener(locationListener);
		// 配置定位SDK参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		// gcj02 output matches the COMMON source type that LocationListener passes to the
		// converter.
		option.setCoorType("gcj02"); // 设置坐标类型
		// Asks for a fix every 5000 ms, but the listener stops the client after the first fix it
		// accepts.
		option.setScanSpan(5000); // 设置定位频率
		option.setIsNeedAddress(true); // 返回地址信息
		option.setIsNeedLocationDescribe(true); // 返回位置语义化描述

		// This only configures the client; locating begins when onResume calls start().
		locationClient.setLocOption(option);
	}

	/**
	 * 地图生命周期管理
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		// locationClient stays null when a target was given, so these checks skip the client in
		// that mode.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (locationClient != null) {
			// After a pause this starts polling again, even if a fix was already received and the
			// client was stopped.
			locationClient.start();// 开始定位
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (locationClient != null) {
			if (locationListener != null) {
				locationClient.unRegisterLocationListener(locationListener);
			}
			locationClient.stop();
		}
		mapView.onDestroy();
		unregisterReceiver(sdkReceiver);
		super.onDestroy();
	}

	public class LocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null)
				return;

			// Any other location type is ignored, and the client keeps polling until a GPS or
			// network fix arrives.
			if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation)
				return;
			// Stopping here makes the result a one-shot fix until the next onResume.
			if (locationClient != null) {
				locationClient.stop();
			}
			lastLocation = location;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Clearing removes the earlier marker, so only the newest fix is shown.
			baiduMap.clear();

			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

			// 坐标转换：国测局坐标(GCJ02)转百度坐标
			CoordinateConverter converter = new CoordinateConverter();
			converter.coord(ll);
			converter.from(CoordinateConverter.CoordType.COMMON);
			LatLng sourceLatLng = converter.convert();

			MarkerOptions markerOption = new MarkerOptions().position(sourceLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(4).draggable(true);
			baiduMap.addOverlay(markerOption);

			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(sourceLatLng, 18.0f);
			baiduMap.animateMapStatus(mapStatusUpdate);
		}
	}

	public class BaiduSDKReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// The action is matched against the literal strings registered in initView.
			if (s.equals("permission check error")) {
				ToastUtil.showCustomizeToast(BaiduMapActivity.this, "地图展示异常，请重试");

			} else if (s.equals("network error")) {
				ToastUtil.showCustomizeToast(BaiduMapActivity.this, "网络异常，请检测您的网络");
			}
		}
	}

	/**
	* 关闭页面，返回位置
	*/
	private void returnLocationResult() {
		Intent intent = new Intent();
		// Without a fix the result intent carries no extras, yet result code 11 is still set.
		if (lastLocation != null) {
			intent.putExtra("latitude", lastLocation.getLatitude());
			intent.putExtra("longitude", lastLocation.getLongitude());
			// Empty strings replace a null or empty description and address, so a returned fix
			// always has non-null title and subtitle extras.
			intent.putExtra("title", TextUtils.isEmpty(lastLocation.getLocationDescribe()) ? "" : lastLocation.getLocationDescribe());
			intent.putExtra("subtitle", TextUtils.isEmpty(lastLocation.getAddrStr()) ? "" : lastLocation.getAddrStr());
		}
		setResult(11, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 没有定位坐标，就显示发送的选项菜单
		if (!hasTargetLocation) {
			getMenuInflater().inflate(R.menu.toolbar_right, menu);
			menu.findItem(R.id.menu_right).setTitle("发送");
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item returns the location result and finishes before the default handling
		// runs.
		returnLocationResult();
		return super.onOptionsItemSelected(item);
	}
}

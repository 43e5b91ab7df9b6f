/*
 * Shows a letter-indexed list of cities fetched from the server and stores the chosen city's id
 * and name in local storage before moving on. setupUI registers a location broadcast receiver,
 * wires the views and starts loadCities. On success, setupCityList turns the cities into sorted
 * SortModel rows through buildSortModels, adding a hot-city row and a location row, and binds the
 * adapter and side bar. List taps, hot-city taps, search results, the back button and the location
 * row all route through the same store, navigateAfterSelect and finish steps. sortModels, cityList
 * and searchCityMap are shared by the network callbacks, the click listeners and the receiver.
 */
package com.galrarel.customer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.adapter.CityListAdapter;
import com.galrarel.api.CityService;
import com.galrarel.base.BaseActivity;
import com.galrarel.entity.CityClass;
import com.galrarel.entity.LikeHashMap;
import com.galrarel.entity.SortModel;
import com.galrarel.view.PinnedHeaderListView;
import com.galrarel.view.SideBar;
import com.galrarel.view.SortModelComparator;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DeviceInfoUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ActivityLauncher;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.util.FileUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/tool/selectcity")
public class SelectCityActivity extends BaseActivity {
	public static final String HOT_SORT_LETTER = "@";//热门城市的排序标记
	public static final String LOCATION_SORT_LETTER = "#";//定位城市的排序标记
	/**
	 * Request code for SearchCityActivity; onActivityResult acts only when it comes back together
	 * with result code 1002.
	 */
	private static final int REQUEST_SEARCH_CITY = 1001;
	/**
	 * Intent extra read into firstOpen; when it is absent the screen behaves as a non-first open.
	 */
	public static final String FIRST_OPEN_KEY = "firstOpen";
	private PinnedHeaderListView cityListView;
	private CityClass selectedCity;
	private Context context;
	private QTSimpleDialog permissionDialog;
	/**
	 * Starts empty so the loop in to_select has a list to walk before the server answers; a
	 * successful load replaces it as a whole.
	 */
	private List<CityClass> cityList = new ArrayList<CityClass>();
	/**
	 * Stays null until setupCityList runs; the receiver checks for null, while the item click
	 * listener assumes the list was built.
	 */
	private List<SortModel> sortModels;//带有拼音首字母的城市
	private CityListAdapter cityAdapter;
	/**
	 * Created once, registered in setupUI, then unregistered and cleared in onDestroy.
	 */
	private LocationFinishReceiver locationReceiver;
	/**
	 * 是否是第一次打开APP（决定点击城市后的界面跳转）
	 */
	private boolean firstOpen;

	/**
	 * 关键字key：拼音*城市名，value：城市实体
	 */
	private LikeHashMap<String,CityClass> searchCityMap = new LikeHashMap<String,CityClass>();

	@Override
	public void setupUI(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.select_city_activity);
		// Registered before the list exists; any location broadcast arriving earlier is dropped by
		// the receiver's null check on sortModels.
		registerLocationReceiver();
		initViews();
		loadCities();
		updateFirstGuideVersion();
		// Checked again in onResume; showPermissionDialog reuses one dialog and skips show while
		// it is already visible, so the two calls do not stack.
		if(!hasLocationPermissions()){
			showPermissionDialog();
		}
	}

	private void initViews() {
		setTitleVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored city name, leaving falls back to 杭州 through to_select, which may
                // itself navigate and finish.
                if (TextUtils.isEmpty(DBUtil.getCityName(SelectCityActivity.this))) {
                    to_select("杭州");
                }
                // Skips a second navigation when to_select has already finished the screen.
                if (!isFinishing()) navigateAfterSelect();
                // On a first open with no stored city id the screen stays, so the not-opened
                // dialog raised by navigateAfterSelect can still be answered.
                if (!firstOpen || DBUtil.getCityId(SelectCityActivity.this) != 0) finish();
            }
        });
		((LinearLayout) findViewById(R.id.ll_search_bar)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands over the map keyed by spelling and name; the chosen city comes back
				// through onActivityResult.
				SearchCityActivity.start(SelectCityActivity.this, REQUEST_SEARCH_CITY,searchCityMap);
			}
		});
		cityListView = (PinnedHeaderListView) findViewById(R.id.pinnedHeaderListView);
		firstOpen = getIntent().getBooleanExtra(FIRST_OPEN_KEY,false);//如果没有初始值，那么默认是非首次打开
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
                // Positions at or beyond the end of the model list are ignored.
                if (sortModels.size() <= position) {
                    return;
                }
				selectedCity = ((SortModel) sortModels.get(position)).getCityClass();
				// Index 0 is treated as the location row, which depends on the sorted order set in
				// setupCityList.
				if (position > 0) {
					//点击了非定位城市
                    if (DBUtil.getCityId(context) == selectedCity.getTownId()) {
                        navigateAfterSelect();
                        finish();
                    } else {
                        // Rows without a town name, such as the blank CityClass shared by the
                        // hot-city and location rows, change nothing.
                        if (!TextUtils.isEmpty(selectedCity.getTownName())) {
                        //城市名不为空时才切换城市
                            DBUtil.setCityOpen(SelectCityActivity.this.context, true);
                            DBUtil.setCityId(context, selectedCity.getTownId());
                            DBUtil.setCityName(context, selectedCity.getTownName());
                            // A real switch clears the cached file, notifies the home screen and
                            // flags the change; to_select and the default-city dialog repeat this
                            // sequence.
                            FileUtil.CleanFile(context, "workclass.s");
                            BroadcastUtil.sendBroad(context, "HomeJianZhiActivity", null);
                            SPUtil.setCityChange(context, true);
                            navigateAfterSelect();
                            finish();
                        }

                    }
				}else if (position == 0 && !getString(R.string.location_in_loading).equals(sortModels.get(0).getName())) {
					//点击了定位城市
					to_select(sortModels.get(0).getName());
				}
			}
		});
	}

	/**
	 * 注册定位完成的广播监听
	 */
	private void registerLocationReceiver() {
		if (locationReceiver == null) {
			locationReceiver = new LocationFinishReceiver();
		}
		// The action string must match the one used by whoever sends the location-finished
		// broadcast.
		IntentFilter filter = new IntentFilter("BROADCAST_LOCATION_FINISH_SELECT_CITY");
		registerReceiver(locationReceiver, filter);
	}

	/**
	 * 拉取了城市列表以后，使用拉取到的城市列表，创建带有首字母的的相关模型，然后刷新列表
	 */
	private void setupCityList() {
		// With no cities the list stays unbound and sortModels keeps its previous value.
		if(CollectionUtil.isEmpty(cityList)) {
			showToast("数据丢失请稍后重试");
			return;
		}
        //实例化排序比较器
        SortModelComparator characterParser = new SortModelComparator();

        TextView dialog = (TextView) findViewById(R.id.dialog);
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        //将右侧索引条设置为可点击,并设置按下时弹出的对话框内容
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // By default the touched letter's first character is the section key to look up.
                char containChar = s.charAt(0);
                //该字母首次出现的位置
                if (SideBar.LETTERS != null && SideBar.LETTERS.length > 0 && SideBar.LETTERS[0].equals(s)) {
                    containChar = LOCATION_SORT_LETTER.charAt(0);
                } else if (SideBar.LETTERS != null && SideBar.LETTERS.length > 1 && SideBar.LETTERS[1].equals(s)) {
                    containChar = HOT_SORT_LETTER.charAt(0);
                }
                // -1 means no row carries that key, and the current selection is left alone.
                int position = cityAdapter.getPositionForSection(containChar);
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });
        // Also fills searchCityMap as a side effect, which the search bar hands on.
        sortModels = buildSortModels(cityList);
        // The sorted order decides which row sits at index 0; the item click listener and the
        // receiver both read index 0 as the location row.
        Collections.sort(sortModels, characterParser);
        cityAdapter = new CityListAdapter(this, sortModels);
        // Hot-city taps carry only a name, so they are resolved through to_select against
        // cityList.
        cityAdapter.setHotCityClickListener(new CityListAdapter.OnHotCityClickListener() {
            @Override
            public void onHotCityClick(String hotCityName) {
                to_select(hotCityName);
            }
        });
        cityListView.setAdapter(cityAdapter);
        // Inflated with the list as parent for layout parameters but not attached, because the
        // list takes it as its pinned header.
        View inflate = LayoutInflater.from(context).inflate(R.layout.listview_item_header, cityListView, false);
        cityListView.setPinnedHeader(inflate);
        // The adapter also receives the list's scroll events.
        cityListView.setOnScrollListener(cityAdapter);
	}

	/**
	 * 将从网络获取到的城市集合转换成带字母拼音的SortModel
	 * @param cityList 城市列表
	 */
	private List<SortModel> buildSortModels(List<CityClass> cityList){
		List<SortModel> sortModels = new ArrayList<SortModel>();
		// Null or empty input yields an empty list without the hot-city and location rows.
		if(cityList != null && cityList.size() > 0) {
			for(CityClass cityClass : cityList) {
				if(cityClass != null) {
					SortModel sortModel = new SortModel();
					sortModel.setName(cityClass.getTownName());
					String spellCode = cityClass.getSpellCode();
					// Only an A–Z first letter becomes a section letter; a spell code starting
					// with 'h' gives "H", while a digit leaves the sort letter unset.
					String first = spellCode.substring(0,1).toUpperCase();
					if (first.matches("[A-Z]")) {
						sortModel.setSortLetters(first.toUpperCase());
					}
					sortModel.setCityClass(cityClass);
					sortModels.add(sortModel);
					//搜索用的关键字：拼音*城市名
					String key = spellCode + "*" + cityClass.getTownName();
					searchCityMap.put(key, cityClass);
				}
			}

			//创建一个热门城市的模型
			CityClass noneCityClass = new CityClass();
			SortModel hotCitySortModel = new SortModel();
			hotCitySortModel.setName(getString(R.string.hot_city_tag));//热门城市
			hotCitySortModel.setSortLetters(HOT_SORT_LETTER);// 拼音为@
			hotCitySortModel.setCityClass(noneCityClass);
			sortModels.add(hotCitySortModel);

			//创建一个定位城市的模型
			SortModel locationCity = new SortModel();
			// The cached location is shown only when it contains 市, which is stripped ("杭州市"
			// becomes "杭州"); otherwise the loading text is shown, and the click listener ignores
			// that text.
			if (!TextUtils.isEmpty(SPUtil.getLocationCity(context)) && SPUtil.getLocationCity(context).contains("市")) {
				locationCity.setName(SPUtil.getLocationCity(context).replace("市", ""));
			} else {
				locationCity.setName(getString(R.string.location_in_loading));//定位城市加载中
			}
			locationCity.setSortLetters(LOCATION_SORT_LETTER); // 拼音为#
			locationCity.setCityClass(noneCityClass);
			sortModels.add(locationCity);
		}
		return sortModels;
	}

	/**
	 * Matches the name against the fetched cities and stores that city, or asks the server for a
	 * city by stored location when no name matches.
	 */
	public void to_select(final String selectCity) {
		boolean isOpen = false;
		CityClass city = null;
        // The first exact name match wins, and its open flag is stored at once, before the
        // empty-name check.
        for (CityClass cityItem : cityList) {
            if (cityItem.getTownName().equals(selectCity)) {
                isOpen = true;
                city = cityItem;
                DBUtil.setCityOpen(context, isOpen);
                break;
            }
        }
        // An empty name returns without any change. A name not in the list is resolved by
        // location instead.
        if (StringUtil.isEmpty(selectCity)) return;
        //如果选择城市没开通，则按照定位城市来
        if (!isOpen) {
            //需要拿定位信息重新请求服务器接口
            Map params = new HashMap();
            // The stored longitude is sent as a string under the key "lng".
            params.put("lng", SPUtil.getLongitude(context) + "");
            HttpServiceFactory.create(CityService.class)
                    .requestCityIdByLocation(params)
                    .compose(new DefaultTransformer<BaseResponse<CityClass>>(this))
                    .subscribe(new BaseObserver<BaseResponse<CityClass>>(this){
                        @Override
                        public void onNext(BaseResponse<CityClass> cityClassBaseResponse) {
                            // Acts only when BaseTaskResult accepts the response and data is
                            // present; otherwise nothing is stored.
                            if (BaseTaskResult(cityClassBaseResponse)) {
                                CityClass cityClass = cityClassBaseResponse.getData();
                                if (cityClass != null) {
                                    // An opened city is stored and the screen leaves; a closed one
                                    // gets the dialog offering the default city.
                                    if (cityClass.isOpened()) {
                                        DBUtil.setCityName(SelectCityActivity.this.context, cityClass.getTownName());
                                        DBUtil.setCityId(SelectCityActivity.this.context, cityClass.getTownId());
                                        DBUtil.setCityOpen(SelectCityActivity.this.context, cityClass.isOpened());
                                        navigateAfterSelect();
                                        finish();
                                    }else {
                                        showNotOpenDialog("您所在的城市暂未开通服务，我们将默认为你选择杭州站");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        } else {
            //选择的城市已经开通
            if(DBUtil.getCityId(context) == city.getTownId()) {
                DBUtil.setCityName(context, city.getTownName());
                navigateAfterSelect();
                finish();
            } else {
                DBUtil.setCityId(context,city.getTownId());
                DBUtil.setCityName(context, city.getTownName());
                FileUtil.CleanFile(context, "workclass.s");
                BroadcastUtil.sendBroad(context, "HomeJianZhiActivity", null);
                SPUtil.setCityChange(context, true);
                navigateAfterSelect();
                finish();
            }
        }
	}

	/**
	 * 更新引导页版本
	 */
	private void updateFirstGuideVersion(){
		// Logs the statistics event only while the stored guide version is still 0, then stores
		// the current version code whenever it differs.
		int versionCode = DeviceInfoUtil.getCurVersionCode(context);
		int firstGuide = DBUtil.getFirstGuide(context);
		if (firstGuide == 0) {
			StatisticsUtil.simpleStatisticsAction(context, "P0540001");
		}
		if (firstGuide != versionCode) {
			DBUtil.setFirstGuide(context, versionCode);
		}
	}

	/**
	 * 拉取已开通的城市列表
	 */
	private void loadCities() {
		// The list is shown first and hidden only when there is no network, in which case no
		// request is sent.
		showCityList();
		if (!NetworkUtil.isNetWork(context)) {
			hideCityList();
			showToast("网络异常，请检查网络后重试");
			return;
		}
		// The progress indicator is dismissed in the observer's onComplete.
		showLoading("正在加载中...");
		HttpServiceFactory.create(CityService.class)
		.postUseAbleCity()
		.compose(new DefaultTransformer<BaseResponse<List<CityClass>>>(this))
		.subscribe(new ToastObserver<BaseResponse<List<CityClass>>>(this){
			
			
			@Override
			public void onNext(BaseResponse<List<CityClass>>  createOrderBean) {
					// On a failed response the server message is shown and the list stays unbuilt.
					if (!createOrderBean.getSuccess()) {
						SelectCityActivity.this.showToast(createOrderBean.getErrMsg());
					}else {
						// Replaces the list that to_select matches names against.
						cityList = createOrderBean.getData();
						setupCityList();
					}
			}
			@Override
			public void onComplete() {
				SelectCityActivity.this.dismissProgressDialog();
			}
		});
	}

	/**
	 * 选择城市地址之后，根据条件跳转到相应的界面
	 */
	private void navigateAfterSelect() {
		// Only a first open launches the main screen; with no stored city id (0) it shows the
		// default-city dialog and returns before the location request.
		if (firstOpen) {
			if (DBUtil.getCityId(context) == 0) {
				showNotOpenDialog("您还没有选择城市信息,我们将默认为你选择杭州站");
				return;
			} else {
				ActivityLauncher.startActivity(context,MainFragmentActivity.class);
			}
		}

		//选择城市后显示定位弹窗
		HomePageConfig.requestLocationShow(getApplication());
	}

	/**
	 * 默认不开通城市，点击【选择杭州】所展示的弹窗
	 * @param message 弹窗信息
	 */
	private void showNotOpenDialog(String message) {
		// A new dialog is built on each call.
		QTSimpleDialog qtSimpleDialog = new QTSimpleDialog(context);
		qtSimpleDialog.setTitle("提示");
		qtSimpleDialog.setMsg(message);
		qtSimpleDialog.getTvCancel().setText("重新选择");
		qtSimpleDialog.getTvCommit().setText("选择杭州");
		// Cancel has no listener; commit stores a fixed id with the name 杭州, runs the same reset
		// sequence as a normal switch, launches the main screen and closes.
		qtSimpleDialog.setClickListener(null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DBUtil.setCityOpen(context, true);
				DBUtil.setCityId(context, 87);
				DBUtil.setCityName(context, "杭州");
				FileUtil.CleanFile(context, "workclass.s");
				BroadcastUtil.sendBroad(context, "HomeJianZhiActivity", null);
				SPUtil.setCityChange(context, true);
				ActivityLauncher.startActivity(context, MainFragmentActivity.class);
				dialog.dismiss();
				finish();
			}
		});
		qtSimpleDialog.show();
	}

	private void hideCityList(){
		cityListView.setVisibility(View.GONE);
	}

	private void showCityList(){
		cityListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Refreshes the location row once the location-finished broadcast arrives.
	 */
	class LocationFinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Starts from the failure text and uses the cached location city, with 市 stripped,
			// when one exists.
			String city = getString(R.string.location_load_failed);
			if (!TextUtils.isEmpty(SPUtil.getLocationCity(context))) {
				city = SPUtil.getLocationCity(context).replace("市", "");
			}

			if (sortModels == null) {
				return;
			}
			// Index 0 is taken as the location row, relying on the sort order.
			SortModel locationCity = sortModels.get(0);
			// An unchanged name skips the adapter refresh.
			if (city.equals(locationCity.getName())) {
				return;
			}
			locationCity.setName(city);
			if (cityAdapter != null) {
				// The model is already in place, so setting it again and passing the list makes
				// the adapter redraw.
				sortModels.set(0, locationCity);
				cityAdapter.updateListView(sortModels);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped so an exception from it, such as a receiver that is not
		// registered, is only printed.
		try {
			if (null != locationReceiver) {
				unregisterReceiver(locationReceiver);
				locationReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEARCH_CITY && resultCode == 1002) {
			// The search screen returns the picked city under "SELECT_CITY"; only its name is
			// used, resolved again through to_select.
			CityClass cityClass = (CityClass) data.getSerializableExtra("SELECT_CITY");
			to_select(cityClass.getTownName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from settings without granting shows the dialog
		// again.
		if(!hasLocationPermissions()){
			showPermissionDialog();
		}
	}

	/**
	 *检测权限
	 */
	private boolean hasLocationPermissions(){
		int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		int readPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);//android.permission.READ_PHONE_STATE
		int writeExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Fine location, phone state and external storage must all be granted; any one missing
		// gives false.
		if(result != PackageManager.PERMISSION_GRANTED || readPhone !=  PackageManager.PERMISSION_GRANTED || writeExternal != PackageManager.PERMISSION_GRANTED){
			return  false;
		}else {
			return true;
		}
	}

	/**
	 *  提示定位权限 对话框
	 */
	private void showPermissionDialog() {
		// One dialog is kept so repeated resumes reuse it instead of opening new ones.
		if(permissionDialog == null){
			permissionDialog = new QTSimpleDialog(this);
		}
		permissionDialog.setTitle(getResources().getString(R.string.location_have_no_permission_title));
		permissionDialog.setMsg(getResources().getString(R.string.location_have_no_permission_msg));
		permissionDialog.setNegativeText(getResources().getString(R.string.location_have_no_permission_cancel));
		permissionDialog.setPositiveText(getResources().getString(R.string.location_have_no_permission_setting));
		permissionDialog.setClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button only closes the dialog.
				permissionDialog.cancel();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//跳转到系统设置权限页面
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// Opens this app's details page in system settings, where permissions can be
				// granted.
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
				permissionDialog.cancel();
			}
		});
		// The isShowing check keeps an open dialog from being shown twice; errors from show are
		// printed.
		try {
			if(!permissionDialog.isShowing()){
				permissionDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			// Checks only the first result; a grant opens this screen again, while an empty or
			// denied result shows the dialog.
			case 103:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					ActivityLauncher.startActivity(this,SelectCityActivity.class);
				} else {
					showPermissionDialog();
				}
				break;
			case 109:
				// All three start as granted and are overwritten by the returned results, so
				// permissions not in this request count as granted; a request for fine location
				// alone that is denied shows the dialog.
				Map<String, Integer> perms = new HashMap<String, Integer>();
				perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_PHONE_STATE,  PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					// All Permissions Granted
					ActivityLauncher.startActivity(this, SelectCityActivity.class);
				} else {
					showPermissionDialog();
				}
				break;
			default:
				// Any other request code goes to the base class.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

    @Override
    public void onBackPressed() {
        // The name check runs after the default back handling, so an empty stored name still
        // triggers the 杭州 fallback.
        super.onBackPressed();
        if (TextUtils.isEmpty(DBUtil.getCityName(this))) {
            to_select("杭州");
        }
    }
}

/*
 * A start screen where the user picks a province and city, stores that city's server settings, and
 * then starts an app package download. Tapping the city field sets isShow and calls showCityInfo.
 * The first time, it fetches the city list over HTTP and falls back once to a second address on
 * error. A successful fetch caches the list and calls showCityInfo again, which opens the province
 * dialog and then the city dialog. Picking a city copies its settings into Operator statics and
 * the "userinfo" preferences. The login button then runs notYetOperated, confirmDialog,
 * getCurrentNetWorkState and startDownload in turn.
 */
package com.almeza.jxjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almeza.jxjy.adapter.CityIDAdapter;
import com.almeza.jxjy.adapter.ProvinceIDAdapter;
import com.almeza.jxjy.base.UpdateManager;
import com.almeza.jxjy.bean.CitiesEntity;
import com.almeza.jxjy.bean.CityData;
import com.almeza.jxjy.util.CustomDialog;
import com.almeza.jxjy.util.Operator;
import com.almeza.jxjy_phone.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class GetDownloadAPKActivity extends Activity implements View.OnClickListener {
	
	/**
	 * One static parser is shared by every instance and used when reading the city list response.
	 */
	private static Gson gson = new Gson();
	private TextView mCopyRight;
	private TextView mChoiceCity;
	private Button mBtnLogin;
	private TextView txtPrivacy, txtAgreement;
	private ListView myListView;
	/**
	 * provinceId and cityId stay 0 until a dialog parses the chosen ids, and both are persisted by
	 * saveUserInfo.
	 */
	private int provinceId = 0;
	private int cityId = 0;
	/**
	 * This is the list from the latest successful fetch; both picker dialogs index into it by list
	 * position.
	 */
	private List<CityData> cityDatas = null;
	/**
	 * Set when the user taps the city field, so that a fetch finishing later opens the picker; it
	 * is cleared once the picker opens.
	 */
	private boolean isShow = false;
	/**
	 * Becomes true after a non-empty list arrives, so later taps reuse cityDatas without a network
	 * call.
	 */
	private boolean hasCityData = false;
	/**
	 * Allows a single fallback request; onError and onDestroy both clear it.
	 */
	private boolean isAddAnother = true;
	/**
	 * Created lazily by getPGDialog, shown in onBefore, and dismissed on a response or on the
	 * final error.
	 */
	private Dialog progressDialog;
	/**
	 * One Toast is reused and only its text is swapped, so a new message replaces the one showing.
	 */
	private Toast toast = null;
	/**
	 * Holds the latest city request so onDestroy can cancel it.
	 */
	private RequestCall allCityRequest;
	/**
	 * The city entry last picked in cityAlertDialog.
	 */
	CitiesEntity citiesEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent mainIntent = getIntent();
		// If the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes before any
		// layout is set. The return keeps initViews from running on a finishing activity.
		if ((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		initViews();
	}


	/**
	 * Reads a boolean from the "Config" preferences file and returns false when the key is absent.
	 */
	public boolean getAppConfig(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * Writes the city name, four URLs, both ids, two flags and three threshold values, then
	 * commits synchronously. An exception from any getter skips the commit, so none of these
	 * values are saved.
	 */
	private void saveUserInfo(CitiesEntity citiesEntity) {
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			try {
				SharedPreferences.Editor et = sharedPreferences.edit();
				et.putString("user_city", (String) mChoiceCity.getText());
				et.putString("server_url", citiesEntity.getServer_Url().toString().trim());
				et.putString("fileload_url", citiesEntity.getFileLoad_Url().toString().trim());
				et.putString("appoint_url", citiesEntity.getAppoint_Url().toString().trim());
				et.putString("exam_url", citiesEntity.getExam_Url().toString().trim());
				et.putInt("provinceId", provinceId);
				et.putInt("cityId", cityId);
				// The same city id is stored again as text; for example, 42 becomes "42".
				et.putString("apk_city", cityId+"");
				et.putString("isAppoint", citiesEntity.getIs_appoint().toString().trim());
				et.putString("isNotCheckFace", citiesEntity.getIsNotCheckFace().toString().trim());
				et.putInt("examOverValue", citiesEntity.getExamOverValue());
				et.putInt("dycsOverValue", citiesEntity.getDycsOverValue());
				et.putInt("mnksOverValue", citiesEntity.getMnksOverValue());

				et.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void initViews() {
		mCopyRight = (TextView) findViewById(R.id.txt_copy_right);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mChoiceCity = (TextView) findViewById(R.id.tv_city_zone);
		txtPrivacy = (TextView) findViewById(R.id.txt_privacy);
		txtAgreement = (TextView) findViewById(R.id.txt_agreement);

		mBtnLogin.setOnClickListener(this);
		mChoiceCity.setOnClickListener(this);
		txtAgreement.setOnClickListener(this);
		txtPrivacy.setOnClickListener(this);

		mCopyRight.setText(getString(R.string.txt_copy_right) + " v" + new UpdateManager(this).getVersionName());
	}

	@Override
	public void onClick(View v) {
		// One intent is built for every click, but only the agreement and privacy branches use it.
		Intent i = new Intent(this, AgreementActivity.class);
		switch (v.getId()) {
			case R.id.tv_city_zone:
				isShow = true;
				showCityInfo();
				break;
			case R.id.btn_login:
				// Passes if any one of these holds: the label has text, provinceId is nonzero or
				// cityId is nonzero. A chosen province alone is enough.
				if (!TextUtils.isEmpty(mChoiceCity.getText().toString()) || provinceId != 0 || cityId != 0) {
					notYetOperated();
				} else {
					toastMsg("请选择城市区域");
				}
				break;
			case R.id.txt_agreement:
				i.putExtra("url", "http://docs.example/app/agreement.html");
				i.putExtra("type", 1);
				startActivity(i);
				break;
			case R.id.txt_privacy:
				i.putExtra("url", "http://docs.example/app/privacy.html");
				i.putExtra("type", 2);
				startActivity(i);
				break;
		}
	}

	/**
	 * An empty Operator.DOWN_APK_URL marks the region as not yet active. In that case a notice is
	 * shown, and confirming it reopens the province picker; otherwise the download confirmation
	 * follows.
	 */
	void notYetOperated() {
		if (TextUtils.isEmpty(Operator.DOWN_APK_URL)) {
			CustomDialog.createDialog(this, "温馨提示!", "您当前选择的地区尚未正式启用，请重新选择。", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
					provinceAlertDialog();
				}
			}).show();
		} else {
			confirmDialog();
		}
	}

	/**
	 * Confirming dismisses the dialog and moves on to the network check. The second button ("重选")
	 * reopens the province picker so the region can be chosen again.
	 */
	private void confirmDialog() {
		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				getCurrentNetWorkState();
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				provinceAlertDialog();
			}
		};

		CustomDialog.createDialog(this, "警告", "请确认您已选择了正确的地区进行下载，如果选择了不正确的地区下载将导致您后续无法正常学习。确定继续？", "确定", "重选", confirmListener, cancelListener)
				.show();
	}

	/**
	 * Return codes of getNetworkType; 0, which has no constant, means no active network.
	 */
	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_CMWAP = 0x02;
	public static final int NETTYPE_CMNET = 0x03;

	/**
	 * Returns 0 when there is no active network, NETTYPE_WIFI for Wi-Fi, and NETTYPE_CMNET when
	 * the mobile extra info is "cmnet" (case-insensitive). Other mobile extra info gives
	 * NETTYPE_CMWAP, as does mobile with empty extra info. Any other transport gives 0.
	 */
	public int getNetworkType(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (!TextUtils.isEmpty(extraInfo)) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = NETTYPE_CMNET;
				} else {
					netType = NETTYPE_CMWAP;
				}
			} else {
				netType = NETTYPE_CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETTYPE_WIFI;
		}
		return netType;
	}

	/**
	 * 0 offers the settings screen, mobile types ask before using data, and Wi-Fi or any unknown
	 * value downloads at once.
	 */
	private void getCurrentNetWorkState() {
		int cMode = getNetworkType(this);
		switch (cMode) {
			case 0:
				CustomDialog.createDialog(this, "提示!", "当前无网络访问，是否现在去设置？", "去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// This only opens the system settings screen. The download does not resume
						// by itself, so the user must tap login again.
						startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					}
				}).show();
				break;
			case NETTYPE_CMWAP:
			case NETTYPE_CMNET:
				CustomDialog.createDialog(this, "提示!", "当前网络为移动数据网络，继续下载将产生一定流量费用，是否继续？", "继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						startDownload();
					}
				}).show();
				break;
			case NETTYPE_WIFI:
			default:
				startDownload();
				break;
		}
	}

	/**
	 * Hands the download over to UpdateManager's download dialog.
	 */
	void startDownload() {
		UpdateManager manager = new UpdateManager(this);
		manager.showDownloadDialog(false);
	}

	/**
	 * On the first call this only starts the fetch; onResponse calls back here once hasCityData is
	 * true. The cached branch dismisses any progress dialog that is still up before showing the
	 * picker.
	 */
	private void showCityInfo() {
		if (!hasCityData) {
			getAllCityData(Operator.GET_ALL_CITY_DATA);
		} else {
			getPGDialog().dismiss();
			provinceAlertDialog();
		}
	}

	/**
	 * Builds one progress dialog on first use and returns that same dialog for every later fetch.
	 */
	public Dialog getPGDialog() {
		if (progressDialog == null) {
			progressDialog = CustomDialog.createProgressBar(this, "加载中...", null);
		}
		return progressDialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down outside any input view hides the soft keyboard, but only when some view
		// holds focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}


	/**
	 * 网络获取信息后显示自定义的AlertDialog
	 */

	private void provinceAlertDialog() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_cities_data, (ViewGroup) findViewById(R.id.layout_myview));
		
		myListView = (ListView) layout.findViewById(R.id.lvCityID);
		ProvinceIDAdapter adapter = new ProvinceIDAdapter(this, cityDatas);
		myListView.setAdapter(adapter);

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("请选择所在省份");
		alertDialog.setView(layout, 0, 0, 0, 0);
		// The province dialog can be cancelled, but the city dialog below cannot, so once a
		// province is tapped a city must be picked.
		alertDialog.setCancelable(true);

		alertDialog.show();

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alertDialog.dismiss();
				// The list position is passed to cityAlertDialog as an index into cityDatas, while
				// provinceId stores the parsed id. For example, position 3 holding id " 15 " gives
				// provinceId 15.
				cityAlertDialog(position);
				provinceId = Integer.parseInt(cityDatas.get(position).getProvince_id().trim());
				Operator.APK_PROVINCE = cityDatas.get(position).getProvince_id().trim();
			}
		});
	}

	/**
	 * provinceID is a position in cityDatas, not a province id.
	 */
	private void cityAlertDialog(final int provinceID) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_cities_data, (ViewGroup) findViewById(R.id.layout_myview));
		
		myListView = (ListView) layout.findViewById(R.id.lvCityID);
		CityIDAdapter adapter = new CityIDAdapter(this, cityDatas.get(provinceID).getCities());
		myListView.setAdapter(adapter);

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("请选择所在地市");
		alertDialog.setView(layout, 0, 0, 0, 0);
		alertDialog.setCancelable(false);

		alertDialog.show();

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alertDialog.dismiss();
				// The picked entry's settings go into Operator statics for the rest of the app and
				// are then persisted by saveUserInfo.
				citiesEntity = cityDatas.get(provinceID).getCities().get(position);
				mChoiceCity.setText(citiesEntity.getCity_name());
				cityId = Integer.parseInt(citiesEntity.getCity_id().trim());
				Operator.APK_CITY = citiesEntity.getCity_id().trim();
				Operator.isAppoint = citiesEntity.getIs_appoint().trim();
				Operator.isNotCheckFace = citiesEntity.getIsNotCheckFace().trim();
				Operator.exam_Url = citiesEntity.getExam_Url().trim();
				Operator.webServerUrl = citiesEntity.getServer_Url().trim();
				// unitScore takes the exam threshold value (examOverValue).
				Operator.unitScore = citiesEntity.getExamOverValue();
				Operator.setServerLoadUrl(citiesEntity.getFileLoad_Url().trim());

				saveUserInfo(citiesEntity);
			}
		});
	}

	/**
	 * Builds and runs an asynchronous GET. allCityRequest is overwritten, so only the latest
	 * request can be cancelled.
	 */
	private void getAllCityData(String url) {
		allCityRequest = OkHttpUtils.get().url(url).build();
		allCityRequest.execute(new Callback<List<CityData>>() {
			@Override
			public List<CityData> parseNetworkResponse(Response response) throws IOException {
				List<CityData> cityDatas = null;
				JSONObject allCityResult;
				String resultFormat;
				String jsonString = response.body().string();
				JSONObject dataResult;
				int flag;
				String data;
				// For example, a body of "{\"msg\":1}" (quotes included) is unwrapped to
				// {"msg":1}.
				resultFormat = requestResultFormat(jsonString);
				if (resultFormat != null) {
					try {
						allCityResult = new JSONObject(resultFormat);
						flag = allCityResult.getInt("msg");
						if (flag == 1) {
							data = allCityResult.getString("data");
							dataResult = new JSONObject(data);
							data = dataResult.getString("result");
							Type type = new TypeToken<List<CityData>>() {
							}.getType();
							cityDatas = gson.fromJson(data, type);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return cityDatas;
			}

			@Override
			public void onError(Request request, Exception e) {
				// The first failure retries once against GET_ALL_CITY_DATA2, unless onDestroy canceled
				// the call. isAddAnother is not reset here, so every later failure goes straight to the toast.
				if (isAddAnother) {
					isAddAnother = false;
					getAllCityData(Operator.GET_ALL_CITY_DATA2);
				} else {
					getPGDialog().dismiss();
					toastMsg("获取城市数据失败，请检查网络连接是否可用。");
				}
			}

			@Override
			public void onResponse(List<CityData> response) {
				// The spinner is dismissed before the result is checked, so both success and
				// failure close it.
				getPGDialog().dismiss();
				if (response != null && !response.isEmpty()) {
					cityDatas = response;
					hasCityData = true;
					// The picker opens here only when a user tap started the fetch.
					if (isShow) {
						showCityInfo();
						isShow = false;
					}
				} else {
					toastMsg("获取城市数据失败.");
				}
			}

			@Override
			public void onBefore(Request request) {
				// The spinner appears before the request goes out.
				getPGDialog().show();
				super.onBefore(request);
			}
		});
	}

	/**
	 * Removes every space, including spaces inside values, drops the first and last characters,
	 * then removes every backslash. A body that is exactly "" (two quote characters) returns null.
	 * For example, "{\"a\":1}" becomes {"a":1}.
	 */
	public String requestResultFormat(String resultData) {
		String formatResultData = null;
		resultData = resultData.replace(" ", "");
		if (resultData != null && !resultData.equals("\"\"")) {
			formatResultData = resultData.substring(0, resultData.length() - 1);
			formatResultData = formatResultData.substring(1, formatResultData.length());
			formatResultData = formatResultData.replace("\\", "");
		}
		return formatResultData;
	}

	public void toastMsg(final String msg) {
		// Posting to the UI thread lets network callbacks call this method too.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				} else {
					toast.setText(msg);
					toast.setDuration(Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The canceled request ends in onError; no fallback request for it.
		isAddAnother = false;
		if (allCityRequest != null) {
			allCityRequest.cancel();
		}
		super.onDestroy();
	}
}

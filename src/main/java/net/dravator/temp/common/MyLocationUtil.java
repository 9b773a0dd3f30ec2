/*
 * Starts a Baidu LocationClient and, through its inner listener, copies each fix that carries a
 * city into a static ClientPosition shared by all instances. It then reports city, street,
 * district, province and address to an optional success listener. startLocation must run before
 * stopListener, and a fix without a city triggers a fresh location request instead of an update.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import net.dravator.temp.bean.ClientPosition;

/**
 * 获取经纬度工具类
 *
 */
public class MyLocationUtil {
	/**
	 * 当前地址
	 */
	private static ClientPosition clientPosition = new ClientPosition(); // 当前定位位置
	private Context context;
	public LocationClient mLocationClient = null;
	private MyLocationListener locationListener = new MyLocationListener();
	private ILocationSuccessListener successLisener=null;
	
	public interface ILocationSuccessListener
	{
		void successCall(String city,String street,String district,String province,String address);
	}
	
	public static ClientPosition getClientPosition() {
		return clientPosition;
	}
	public MyLocationUtil(Context appContext) {
		context = appContext;
	}

	/**
	 * Each call builds a new client, replacing any earlier reference without stopping it.
	 */
	public void startLocation()
	{
		// 定位初始化
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		// Requests bd09ll coordinates with GPS on; the "all" address type makes city and address
		// fields available in results.
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		// 返回值包含地址
		option.setAddrType("all");
		option.setPriority(2);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(locationListener);//注册监听函数
		mLocationClient.start();
	}
	
	public void stopListener()
	{
		// Only a started client is stopped and dropped; otherwise the reference is kept.
		if (mLocationClient != null && mLocationClient.isStarted())
		{
			mLocationClient.stop();
			mLocationClient=null;
		}
	}

	public void setIILocationSuccessListener(ILocationSuccessListener successLisener){
		this.successLisener = successLisener;
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null){
				// With no city yet, the listener asks the client for another fix and leaves
				// clientPosition unchanged.
				if (location.getCity() == null) {
					int i = mLocationClient.requestLocation();
					Log.e("DEG", "first request false" + i);
					mLocationClient.requestLocation();
				} else {
					String sb = location.getCityCode() + " " + location.getCity() + " " + location.getDistrict();
					System.out.println(sb);
					clientPosition.setClientLatitude(location.getLatitude());// 纬度
					clientPosition.setClientLongitude(location.getLongitude());// 经度
					clientPosition.setProvince(location.getProvince());
					clientPosition.setCity(location.getCity());
					clientPosition.setAddress(location.getAddrStr());
					if(successLisener != null){
						successLisener.successCall(location.getCity(), location.getStreet(), location.getDistrict(), location.getProvince(),location.getAddrStr());
					}
				}
			}	
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}

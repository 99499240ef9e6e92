/*
 * Starts AMap positioning and keeps the latest fix and its reverse-geocoded address in the app
 * preferences. initLocation must be called first. It stores the callback and context, configures a
 * high-accuracy client that asks for address details every 10 seconds, starts it, and prepares a
 * GeocodeSearch with this object as its listener. Each good fix in onLocationChanged goes straight
 * to LocSuccess, is saved as lat and lon, and triggers getAddress. The asynchronous answer arrives
 * in onRegeocodeSearched, which overwrites the adress, district and street entries.
 */
package com.xxx.biglingbi.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.xxx.biglingbi.util.Utils;

public class LocationService implements AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener {

	private LocSuccess locSuccess;

	public AMapLocationClient mlocationClient;

	private LatLonPoint latLonPoint;

	public AMapLocationClientOption mLocationOption = null;

	private RegeocodeQuery query;

	private GeocodeSearch geocodeSearch;

	private Context context;

	public void initLocation(Context context, LocSuccess locSuccess) {
		this.locSuccess = locSuccess;
		this.context = context;
		mlocationClient = new AMapLocationClient(context);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setNeedAddress(true);

		mlocationClient.setLocationListener(this);

		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		mLocationOption.setInterval(10000);

		mlocationClient.setLocationOption(mLocationOption);

		mlocationClient.startLocation();

		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Only error code 0 counts as a fix; any other code, or a null location, is only
			// logged and the callback is not called.
			if (amapLocation.getErrorCode() == 0) {
				double lat = amapLocation.getLatitude();
				double lon = amapLocation.getLongitude();
				String address = amapLocation.getAddress();
				String district = amapLocation.getDistrict();
				String street = amapLocation.getStreet();
				// Coordinates are passed as text by string concatenation, for example 31.3 becomes
				// "31.3".
				locSuccess.success(lat + "", lon + "", address,
						district, street);

				latLonPoint = new LatLonPoint(lat, lon);

				getAddress(latLonPoint);

				Utils.setPreferenceUtil("lat", "" + lat, context);

				Utils.setPreferenceUtil("lon", "" + lon, context);
			} else {
				Log.i("xpp", "amapLocation.getErrorCode()>"
						+ amapLocation.getErrorCode());
			}
		} else {
			Log.i("xpp", "amapLocation>>" + "null");
		}
	}

	public interface LocSuccess {
		public void success(String lat, String lon, String address,
				String district, String street);
	}

	public void getAddress(final LatLonPoint latLonPoint) {
		query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 200表示半径
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Results with any rCode other than 1000, or without a formatted address, are dropped and
		// leave the stored address unchanged.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				String address = result.getRegeocodeAddress()
						.getFormatAddress();
				String district = result.getRegeocodeAddress()
						.getDistrict();
				String street = result.getRegeocodeAddress()
						.getStreetNumber().getStreet();
				String number = result.getRegeocodeAddress()
						.getStreetNumber().getNumber();

				Utils.setPreferenceUtil("adress", "" + address, context);

				Utils.setPreferenceUtil("district", "" + district, context);

				// Street and number are joined with no separator, so "Main St" and "5" give "Main
				// St5". The key strings match those in PreferenceTag.
				Utils.setPreferenceUtil("street", street + number,
						context);

			}

		}
	}

}

/*
 * Gathers device, network and app details once, in the constructor, into two inner holder objects
 * and then serves them to callers. Lookups by name and the full map both walk the holders'
 * declared fields by reflection, so each field's Java name is also its public key, and renaming a
 * field changes that key. DeviceInfo fills every field in its constructor from system services,
 * Build constants and the locale. Its UDID is an MD5 of the IMEI, Android id and serial.
 * getSimpleSystemInfo recomputes the UDID and connection type on each call, while
 * getTotalSystemInfo also queries a Facebook content provider.
 */
package com.syvimex.engine.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.hash.Md5Util;
import com.syvimex.utils.Logger;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public class SystemInfo
{

    class DeviceInfo
    {

        private String imei;
        private String imsi;
        private String android_id;
        private String device_serial;
        private String country;
        private String os_name;
        private String os_version;
        private String os_lang;
        private String ip;
        private String mac;
        private String connection_type;
        private String screen_resolution;
        private String mobile_operator;
        private String carrier;
        private String brand;
        private String manufacturer;
        private String model;
        private String udid;

        @SuppressLint("NewApi")
        private DeviceInfo(SyvimexRunConfig runconfig)
        {
            Context context = runconfig.getContext();
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which is why
            // connection_type falls back to NO_NETWORK below.
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            // Fills displaymetrics so that densityDpi can be appended as the third part of the
            // resolution string.
            windowmanager.getDefaultDisplay().getMetrics(displaymetrics);

            { 
                os_name = "Android";
                os_version = android.os.Build.VERSION.RELEASE;
                os_lang = Locale.getDefault().getLanguage();
                ip = getLocalIpAddress();
                mac = wifimanager.getConnectionInfo().getMacAddress();
                connection_type = networkinfo != null ? networkinfo.getTypeName() : "NO_NETWORK";
				// Height comes before width, so a screen 1920 tall and 1080 wide at 480 dpi gives
				// 1920x1080x480.
				screen_resolution = (new StringBuilder(String.valueOf(windowmanager.getDefaultDisplay().getHeight()))).append("x").append(windowmanager.getDefaultDisplay().getWidth()).append("x").append(displaymetrics.densityDpi).toString();
                mobile_operator = telephonymanager.getSimOperatorName();
				carrier = telephonymanager.getNetworkOperatorName();
                brand = android.os.Build.BRAND;
                manufacturer = android.os.Build.MANUFACTURER;
                model = android.os.Build.MODEL;
                imei = telephonymanager.getDeviceId();
                imsi = telephonymanager.getSubscriberId();
				android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Build.SERIAL is only read from Gingerbread on; older releases get the NO_SERIAL
                // text instead.
                device_serial = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? "NO_SERIAL" : Build.SERIAL;
                country = telephonymanager.getSimCountryIso();
                // This must run after imei and android_id are assigned, because generateUDID reads
                // both fields.
                udid = generateUDID();
            }
        }

        // First non-loopback IPv4 address of any interface
		private String getLocalIpAddress()
        {
            try
            {
                Iterator iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                while(iterator.hasNext())
                {
                    NetworkInterface networkinterface = (NetworkInterface)iterator.next();
                    for(InetAddress inetaddress : Collections.list(networkinterface.getInetAddresses()))
                    {
                        if(!inetaddress.isLoopbackAddress())
                        {
                            String hostaddress = inetaddress.getHostAddress();
                            // IPv6 addresses are skipped even when they are the only non-loopback
                            // addresses on the device.
                            if(InetAddressUtils.isIPv4Address(hostaddress))
                                return hostaddress;
                        }
                    }
                }
            }
            catch(SocketException e)
            {
            }
            // A SocketException while listing interfaces is swallowed and ends here, as does
            // finding no IPv4 address at all.
            return "UNKNOWN_IP";
        }

        @SuppressLint("NewApi")
        protected String generateUDID()
        {
            // A null IMEI or Android id is appended as the text null, so a hash is still produced.
            // Build.SERIAL is read again here rather than taken from device_serial, but it gives
            // the same value.
            return Md5Util.md5Hex((new StringBuilder(String.valueOf(imei))).append(android_id).append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : "NO_SERIAL").toString());
        }

    }

    class AppInfo
    {

        private String app_id;
        private String app_version;

        public AppInfo(SyvimexRunConfig runconfig)
        {
            Context context = runconfig.getContext();
            try
            {
				PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// Version name and code are joined with an underscore, so name 1.2 with code 12
				// gives 1.2_12.
				app_version = (new StringBuilder(String.valueOf(packageinfo.versionName))).append("_").append(packageinfo.versionCode).toString();
                app_id = runconfig.getAppId();
                return;
            }
            catch(PackageManager.NameNotFoundException nameNotFoundException)
            {
                // Both fields stay null in this case, because app_id is assigned only after the
                // package lookup succeeds.
                Logger.logException(nameNotFoundException);
            }
        }
    }

    private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
    private static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    public SystemInfo(SyvimexRunConfig runconfig)
    {
        deviceInfo = new DeviceInfo(runconfig);
        appInfo = new AppInfo(runconfig);
    }

    public String getUDID()
    {
        // Returns the UDID computed once at construction; getSimpleSystemInfo hashes it again on
        // every call instead.
        return deviceInfo.udid;
    }

    // Looks up a field of AppInfo or DeviceInfo by its name via reflection
    public String getSystemInfoByName(String name)
    {
        // A null or blank name, a name that matches no field, and a failed lookup all return this
        // empty string. A matched field whose value is null returns null.
        String result = "";
        if(name == null || name.trim().equals(""))
            result = "";
        else
            try
            {
                Field appFields[] = appInfo.getClass().getDeclaredFields();

                Field field;
                int j;
				Field deviceFields[];
				// AppInfo is searched first, so a name declared in both holders resolves to the
				// AppInfo field.
				for(j = 0; j < appFields.length; j++) {
					if(appFields[j].getName().equals(name)) {
						field = appFields[j];
						field.setAccessible(true);
						return (String)field.get(appInfo);
					}
				}

                deviceFields = deviceInfo.getClass().getDeclaredFields();

				for(int k = 0; k < deviceFields.length; k++) {
					if(deviceFields[k].getName().equals(name)) {
						field = deviceFields[k];
						field.setAccessible(true);
						return (String)field.get(deviceInfo);
					}
				}
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Logger.error("SystemInfo", (new StringBuilder("Cannot find this info : ")).append(name).toString());
            }
        return result;
    }

    public Map<String, String> getSimpleSystemInfo()
    {
        // Unlike the total map, app_id here comes from GameController rather than from AppInfo.
        HashMap map = new HashMap();
        map.put("app_id", GameController.getInstance().appId);
        map.put("udid", deviceInfo.generateUDID());
        ConnectivityManager connectivitymanager = (ConnectivityManager)GameController.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        map.put("connection_type", networkinfo != null ? networkinfo.getTypeName() : "NO_NETWORK");
        return map;
    }

    public Map<String, String> getTotalSystemInfo()
    {
        Object value;
        HashMap map = new HashMap();
        try
        {
            Field appFields[] = appInfo.getClass().getDeclaredFields();
            for(int j = 0; j < appFields.length; j++)
            {
                Field field = appFields[j];
                field.setAccessible(true);
                value = field.get(appInfo);
                // The instanceof test also rejects null values, so AppInfo fields left null by a
                // failed package lookup are omitted from the map.
                if(value instanceof String)
                    map.put(field.getName(), (String)value);
            }
            Field deviceFields[] = deviceInfo.getClass().getDeclaredFields();
            for(int k = 0; k < deviceFields.length; k++)
            {
                Field field = deviceFields[k];
                field.setAccessible(true);
                Object deviceValue = field.get(deviceInfo);
                // Null device values are dropped by the same instanceof test, so an unavailable
                // IMEI or IMSI is absent from the map rather than mapped to an empty string.
                if(deviceValue instanceof String)
                {
                    String text = (String)deviceValue;
                    String fieldName = field.getName();
                    if (text == null) text = "";
                    map.put(fieldName, text);
                }
            }
            map.put("facebook_aid", getFacebookAttributionId());
            return map;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Logger.error("SystemInfo", "Make SystemInfoMap Failed.");
        }
        // If any reflection step throws, the entries put before the failure are still returned,
        // and facebook_aid is missing.
        return map;
    }
    private String getFacebookAttributionId() {
		String attributionId;
        // Only the aid column is requested; a null cursor or an empty result yields an empty
        // string.
        Cursor cursor = GameController.getInstance().getContext().getContentResolver().query(ATTRIBUTION_ID_CONTENT_URI, new String[] {
				ATTRIBUTION_ID_COLUMN_NAME
		}, null, null, null);
		try {
			if(cursor != null && cursor.moveToFirst())
			{
				attributionId = cursor.getString(cursor.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
			} else attributionId = "";
		} finally {
			// The finally block closes the cursor even when reading the column throws.
			if (cursor != null) cursor.close();
		}
		return attributionId;
    }

}

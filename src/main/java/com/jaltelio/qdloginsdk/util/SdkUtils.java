package com.jaltelio.qdloginsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkUtils
{

    /**
     * Check where the String null or blank (whitespaces count as blank)
     *
     * @param target target String instance.
     * @return return true if is null or blank otherwise return false.
     */
    public static boolean isBlank(CharSequence target)
    {
        if(target == null || target.length() == 0)
        {
            return true;
        }

        for(int i = 0, size = target.length(); i < size; ++i)
        {
            if(!Character.isWhitespace(target.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>Checks if the CharSequence contains only Unicode digits.
     * A decimal point is not a Unicode digit and returns false.</p>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if only contains digits, and is non-null
     */
    public static boolean isNumeric(CharSequence cs)
    {
        if((cs == null) || (cs.length() == 0))
        {
            return false;
        }
        int sz = cs.length();

        for(int i = 0; i < sz; i++)
        {
            if(!Character.isDigit(cs.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Check where the String null or ""
     *
     * @param target target String instance.
     * @return return true if is null or empty otherwise return false.
     */
    public static boolean isEmpty(String target)
    {
        if(target == null || target.length() == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Check if the String is not null and blank (whitespaces count as blank)
     *
     * @param target target String instance.
     * @return return false if is null or blank otherwise return true.
     */
    public static boolean isNotBlank(String target)
    {
        return !SdkUtils.isBlank(target);
    }

    /**
     * Check if the String is not null or ""
     *
     * @param target target String instance.
     * @return return false if is null or empty otherwise return true.
     */
    public static boolean isNotEmpty(String target)
    {
        return !SdkUtils.isEmpty(target);
    }

    /**
     * Scale a bitmap uniformly so that its width becomes the given length.
     *
     * @param origin origin bitmap instance to scale.
     * @param length target width.
     * @return scaled bitmap instance.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float length)
    {
        float scaleWidth = length / origin.getWidth();
        float scaleHeight = scaleWidth;
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
            true);
    }

    static public void saveToken(Context ctx, String value)
    {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("portal.example", "cmfuToken" + "=" + value + "; domain=.portal.example");
        CookieSyncManager.getInstance().sync();
        
        SdkUtils.savePreference(ctx, "cmfuToken", value);
    }

    public static void savePreference(Context context, String key, String value)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences("QDLoginSDK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Restores the saved token as a cookie and returns the cookies of the site,
     * or "" if no token is saved or an error occurs.
     */
    public static String getTokenCookie(Context context)
    {
        String result = "";
        try
        {
        	String value = SdkUtils.getPreference(context, "cmfuToken", null);
        	
        	if(value!=null)
        	{
        		StringBuilder builder = new StringBuilder();
        		String cookieString = builder.append("cmfuToken").append("=").append(value).append("; domain=.portal.example").toString();
        		CookieManager.getInstance().setCookie("portal.example", cookieString);
        		CookieSyncManager.getInstance().sync();
            	return CookieManager.getInstance().getCookie("portal.example");
        	}
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static String getPreference(Context context, String key, String defaultValue)
    {
        String result = defaultValue;
        try
        {
            SharedPreferences sp = context.getSharedPreferences("QDLoginSDK", Context.MODE_PRIVATE);

            result = sp.getString(key, defaultValue);
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Split given string by special delimiter.
     *
     * @param origin origin string instance to split.
     * @param delimiter delimiter string.
     * @return return split result array.
     */
    public static String[] splitString(String origin, String delimiter)
    {
        Vector<String> result = new Vector<String>();
        int beginIndex = 0;
        int endIndex = origin.indexOf(delimiter);
        while((endIndex < origin.length()) && (endIndex != -1))
        {
            String first = origin.substring(beginIndex, endIndex);
            result.addElement(first);
            beginIndex = endIndex + delimiter.length();
            endIndex = origin.indexOf(delimiter, beginIndex);
        }
        String end = origin.substring(beginIndex);
        result.addElement(end);
        String[] split = new String[result.size()];

        for(int i = 0; i < result.size(); i++)
        {
            split[i] = result.elementAt(i);
        }
        return split;
    }

    /**
     * used for check where the input string match with RE.
     */
    public static boolean validateInput(String input, String type)
    {
        String regex;
        Matcher m = null;
        
        if (type.equals("userName")){
              regex = "^[a-zA-Z][a-zA-Z0-9]{3,15}$";
              m = Pattern.compile(regex).matcher(input);
        }
        else if (type.equals("password")){
               regex="[a-zA-Z0-9]{5,19}$";
              m = Pattern.compile(regex).matcher(input);
        }  

        if(m == null || m.matches())
        {
            return true;
        }
        else
        {
            return false;
        }

    }

}

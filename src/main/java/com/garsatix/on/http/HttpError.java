/*
 * Turns a numeric error code into a display message written as "[code]" followed by text.
 * getErrorMessage looks the text up among the app's string resources, one resource per code from
 * 2001 through 2089, so the wording follows the device language. getErrorMsg takes text the caller
 * already has and only adds the bracketed prefix. Both methods are static and keep no state.
 */
package com.garsatix.on.http;

import android.content.Context;
import android.content.res.Resources;

import com.garsatix.on.R;

/**
 * http请求错误提示
 */

public class HttpError {
    public static String getErrorMessage(Context mContext, int errorCode) {

        // Requires a non-null context, because calling getResources on null throws a
        // NullPointerException.
        Resources resources = mContext.getResources();
        // Null resources end the call with an empty string, so in that case callers get no
        // bracketed code at all, unlike with an unknown code.
        if (resources == null) return "";
        // Starts empty so that a code with no matching case still produces the "[code]" prefix
        // with nothing after it, e.g. 1999 gives "[1999]".
        String text = "";
        // Case labels run without gaps from 2001 to 2089, each reading the resource named
        // error_code_ plus the same digits. Supporting a new code needs both a new string resource
        // and a new case here, because each case names its resource id directly.
        switch (errorCode) {
            case 2001:
                text = resources.getString(R.string.error_code_2001);
                // Every case ends in break; without it, control would fall into the next case and
                // text would end up holding the following code's message.
                break;
            case 2002:
                text = resources.getString(R.string.error_code_2002);
                break;
            case 2003:
                text = resources.getString(R.string.error_code_2003);
                break;
            case 2004:
                text = resources.getString(R.string.error_code_2004);
                break;
            case 2005:
                text = resources.getString(R.string.error_code_2005);
                break;
            case 2006:
                text = resources.getString(R.string.error_code_2006);
                break;
            case 2007:
                text = resources.getString(R.string.error_code_2007);
                break;
            case 2008:
                text = resources.getString(R.string.error_code_2008);
                break;
            case 2009:
                text = resources.getString(R.string.error_code_2009);
                break;
            case 2010:
                text = resources.getString(R.string.error_code_2010);
                break;
            case 2011:
                text = resources.getString(R.string.error_code_2011);
                break;
            case 2012:
                text = resources.getString(R.string.error_code_2012);
                break;
            case 2013:
                text = resources.getString(R.string.error_code_2013);
                break;
            case 2014:
                text = resources.getString(R.string.error_code_2014);
                break;
            case 2015:
                text = resources.getString(R.string.error_code_2015);
                break;
            case 2016:
                text = resources.getString(R.string.error_code_2016);
                break;
            case 2017:
                text = resources.getString(R.string.error_code_2017);
                break;
            case 2018:
                text = resources.getString(R.string.error_code_2018);
                break;
            case 2019:
                text = resources.getString(R.string.error_code_2019);
                break;
            case 2020:
                text = resources.getString(R.string.error_code_2020);
                break;
            case 2021:
                text = resources.getString(R.string.error_code_2021);
                break;
            case 2022:
                text = resources.getString(R.string.error_code_2022);
                break;
            case 2023:
                text = resources.getString(R.string.error_code_2023);
                break;
            case 2024:
                text = resources.getString(R.string.error_code_2024);
                break;
            case 2025:
                text = resources.getString(R.string.error_code_2025);
                break;
            case 2026:
                text = resources.getString(R.string.error_code_2026);
                break;
            case 2027:
                text = resources.getString(R.string.error_code_2027);
                break;
            case 2028:
                text = resources.getString(R.string.error_code_2028);
                break;
            case 2029:
                text = resources.getString(R.string.error_code_2029);
                break;
            case 2030:
                text = resources.getString(R.string.error_code_2030);
                break;
            case 2031:
                text = resources.getString(R.string.error_code_2031);
                break;
            case 2032:
                text = resources.getString(R.string.error_code_2032);
                break;
            case 2033:
                text = resources.getString(R.string.error_code_2033);
                break;
            case 2034:
                text = resources.getString(R.string.error_code_2034);
                break;
            case 2035:
                text = resources.getString(R.string.error_code_2035);
                break;
            case 2036:
                text = resources.getString(R.string.error_code_2036);
                break;
            case 2037:
                text = resources.getString(R.string.error_code_2037);
                break;
            case 2038:
                text = resources.getString(R.string.error_code_2038);
                break;
            case 2039:
                text = resources.getString(R.string.error_code_2039);
                break;
            case 2040:
                text = resources.getString(R.string.error_code_2040);
                break;
            case 2041:
                text = resources.getString(R.string.error_code_2041);
                break;
            case 2042:
                text = resources.getString(R.string.error_code_2042);
                break;
            case 2043:
                text = resources.getString(R.string.error_code_2043);
                break;
            case 2044:
                text = resources.getString(R.string.error_code_2044);
                break;
            case 2045:
                text = resources.getString(R.string.error_code_2045);
                break;
            case 2046:
                text = resources.getString(R.string.error_code_2046);
                break;
            case 2047:
                text = resources.getString(R.string.error_code_2047);
                break;
            case 2048:
                text = resources.getString(R.string.error_code_2048);
                break;
            case 2049:
                text = resources.getString(R.string.error_code_2049);
                break;
            case 2050:
                text = resources.getString(R.string.error_code_2050);
                break;
            case 2051:
                text = resources.getString(R.string.error_code_2051);
                break;
            case 2052:
                text = resources.getString(R.string.error_code_2052);
                break;
            case 2053:
                text = resources.getString(R.string.error_code_2053);
                break;
            case 2054:
                text = resources.getString(R.string.error_code_2054);
                break;
            case 2055:
                text = resources.getString(R.string.error_code_2055);
                break;
            case 2056:
                text = resources.getString(R.string.error_code_2056);
                break;
            case 2057:
                text = resources.getString(R.string.error_code_2057);
                break;
            case 2058:
                text = resources.getString(R.string.error_code_2058);
                break;
            case 2059:
                text = resources.getString(R.string.error_code_2059);
                break;
            case 2060:
                text = resources.getString(R.string.error_code_2060);
                break;
            case 2061:
                text = resources.getString(R.string.error_code_2061);
                break;
            case 2062:
                text = resources.getString(R.string.error_code_2062);
                break;
            case 2063:
                text = resources.getString(R.string.error_code_2063);
                break;
            case 2064:
                text = resources.getString(R.string.error_code_2064);
                break;
            case 2065:
                text = resources.getString(R.string.error_code_2065);
                break;
            case 2066:
                text = resources.getString(R.string.error_code_2066);
                break;
            case 2067:
                text = resources.getString(R.string.error_code_2067);
                break;
            case 2068:
                text = resources.getString(R.string.error_code_2068);
                break;
            case 2069:
                text = resources.getString(R.string.error_code_2069);
                break;
            case 2070:
                text = resources.getString(R.string.error_code_2070);
                break;
            case 2071:
                text = resources.getString(R.string.error_code_2071);
                break;
            case 2072:
                text = resources.getString(R.string.error_code_2072);
                break;
            case 2073:
                text = resources.getString(R.string.error_code_2073);
                break;
            case 2074:
                text = resources.getString(R.string.error_code_2074);
                break;
            case 2075:
                text = resources.getString(R.string.error_code_2075);
                break;
            case 2076:
                text = resources.getString(R.string.error_code_2076);
                break;
            case 2077:
                text = resources.getString(R.string.error_code_2077);
                break;
            case 2078:
                text = resources.getString(R.string.error_code_2078);
                break;
            case 2079:
                text = resources.getString(R.string.error_code_2079);
                break;
            case 2080:
                text = resources.getString(R.string.error_code_2080);
                break;
            case 2081:
                text = resources.getString(R.string.error_code_2081);
                break;
            case 2082:
                text = resources.getString(R.string.error_code_2082);
                break;
            case 2083:
                text = resources.getString(R.string.error_code_2083);
                break;
            case 2084:
                text = resources.getString(R.string.error_code_2084);
                break;
            case 2085:
                text = resources.getString(R.string.error_code_2085);
                break;
            case 2086:
                text = resources.getString(R.string.error_code_2086);
                break;
            case 2087:
                text = resources.getString(R.string.error_code_2087);
                break;
            case 2088:
                text = resources.getString(R.string.error_code_2088);
                break;
            // Last handled code; any code above 2089 or below 2001 leaves text empty.
            case 2089:
                text = resources.getString(R.string.error_code_2089);
                break;
        }
        // Example: code 2010 whose resource text is T returns "[2010]T"; no space or separator is
        // placed between the brackets and the text.
        return "[" + errorCode + "]" + text;
    }

    /**
     * Formats a message the caller already holds, with no resource lookup: (500, "timeout") gives
     * "[500]timeout", and a null error gives "[500]null" through string concatenation.
     */
    public static String getErrorMsg(int errorCode, String error) {
        return "[" + errorCode + "]" + error;

    }
}

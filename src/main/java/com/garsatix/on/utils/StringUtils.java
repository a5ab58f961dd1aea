/*
 * Static helpers, with no shared state, for validating sign-up input (email, name, phone,
 * password), turning minute counts and number/unit pairs into HTML-styled Spanned text, converting
 * bytes and color resources to hex, and comparing version strings. They also round-trip objects
 * through a URL-encoded serialized string, parse bracketed int lists and JSON sort lists, and pick
 * a greeting for the current hour. isEmpty is reused by the list parsers. The four minute
 * formatters share the same hour/minute split and differ only in the markup they wrap around it.
 */
package com.garsatix.on.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.garsatix.on.R;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.widget.sort.SortItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Null, whitespace-only and the literal text "null" in any case all count as empty, so
	 * str2Array and strReplace treat them alike.
	 */
	public static boolean isEmpty(String str) {
		return str == null || "".equalsIgnoreCase(str.trim())
				|| "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isEmail(String email) {

		String pattern1 = "[A-Z0-9a-z._%$+·-]+@[A-Z0-9a-z._%$+·-]+\\.[A-Za-z]{1,10}";

		Pattern pattern = Pattern.compile(pattern1);
		Matcher mat = pattern.matcher(email);

		return mat.matches();
	}

	public static boolean isName(String name) {
		// 检查 name的长度（GBK 字节数），[2-32]
		if (TextUtils.isEmpty(name))
			return false;
		try {
			// The name is URL-decoded before its GBK bytes are counted, so a Chinese character
			// counts 2 and an ASCII one 1: "张三" gives 4 and passes, "a" gives 1 and fails. If an
			// encoding exception is caught, the method still returns true.
			int length = URLDecoder.decode(name, "UTF-8").getBytes("GBK").length;
			if (length < 2) {
				return false;
			} else if (length > 32) {
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean isPhone(Context context, String tel_area, String tel) {
		boolean flag;
		// For +86 the number must be exactly 11 digits with an allowed 3-digit prefix, e.g.
		// "13812345678" passes and "15412345678" fails (15[^4]). Other areas are checked only for
		// a non-empty area and a length of 5 to 20, with no digit check.
		if (TextUtils.equals(tel_area, "+86")) {
			String match = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(14[57]))\\d{8}$";
			flag = Pattern.compile(match).matcher(tel).matches();
		} else {
			if (!TextUtils.isEmpty(tel_area) && !TextUtils.isEmpty(tel) && (tel.length() <= 20 && tel.length() >= 5)) {
				flag = true;
			} else {
				flag = false;
			}
		}

		return flag;
	}

	// 必须同时包含数字和字母，且只能由字母和数字组成
	public static boolean isPassword(String password) {
		if (TextUtils.isEmpty(password))
			return false;

		boolean has_number = false;
		boolean has_character = false;

		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			// isDigit and isLetter accept any Unicode digit or letter, so this loop alone would
			// pass "密码1"; the ASCII-only pattern below rejects such input.
			if (Character.isDigit(c)) {
				has_number = true;
			}
			if (Character.isLetter(c)) {
				has_character = true;
			}
		}
		if (!has_number || !has_character) {
			return false;
		}

		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
		Matcher mat = pattern.matcher(password);

		return mat.matches();
	}

	/**
	 * "01" to "12" map to English abbreviations; any other text yields an empty string, and a null
	 * argument throws, as a String switch does.
	 */
	public static String toMonthAbbr(String abbr) {
		String month = "";
		switch (abbr) {
		case "01":
			month = "Jan.";
			break;
		case "02":
			month = "Feb.";
			break;
		case "03":
			month = "Mar.";
			break;
		case "04":
			month = "Apr.";
			break;
		case "05":
			month="May.";
			break;
		case "06":
			month = "Jun.";
			break;
		case "07":
			month = "Jul.";
			break;
		case "08":
			month = "Aug.";
			break;
		case "09":
			month = "Sep.";
			break;
		case "10":
			month = "Oct.";
			break;
		case "11":
			month = "Nov.";
			break;
		case "12":
			month = "Dec.";
			break;
		}
		
		return month;
	}

	/**
	 * 1 is Sunday through 7 Saturday, the numbering of Calendar.DAY_OF_WEEK; other values yield an
	 * empty string.
	 */
	public static String toWeekAbbr(Context context,int abbr) {
		String month = "";
		switch (abbr) {
		case 1:
			month = context.getString(R.string.sunday);
			break;
		case 2:
			month = context.getString(R.string.monday);
			break;
		case 3:
			month = context.getString(R.string.tuesday);
			break;
		case 4:
			month = context.getString(R.string.wednesday);
			break;
		case 5:
			month = context.getString(R.string.thursday);
			break;
		case 6:
			month = context.getString(R.string.friday);
			break;
		case 7:
			month = context.getString(R.string.saturday);
			break;
		}
		
		return month;
	}
	public static String doMin2Hour(Context context,int min) {
		int h = min / 60;
		// Integer division truncates toward zero, and below -60 the minute part is taken from the
		// absolute value. For example, 135 gives "2"+hour+"15"+minute, 120 gives hour only, 45
		// gives minutes only, and -90 gives h=-1, m=30.
		int m = min < -60 ? Math.abs(min) : min;
		m = m % 60;
		if (h == 0)
			return m + context.getString(R.string.minute);
		else if (m == 0)
			return h + context.getString(R.string.hour);
		else
			return h + context.getString(R.string.hour) + m	+ context.getResources().getString(R.string.minute);
	}
	/**
	 * The same average text is shown twice, once before the hour unit and once before the minute
	 * unit; units are shrunk by three nested small tags.
	 */
	public static Spanned doMin2Hour_1(Context context,String average, String number, String unit) {
		return Html.fromHtml("<font  color=" + number + ">" + average
				+ "</font><font  color="
				+ unit + "><small><small><small>" + context.getString(R.string.hour) + "</small></small></small></font>"
				+ "<font color="
				+ number + ">" + average + "</font><font  color="
				+ unit + "><small><small><small>" +context.getString(R.string.minute)  + "</small></small></small></font>");
	}
	/**
	 * Same split as doMin2Hour; numbers take the number color and units the unit color, with units
	 * shrunk by two small tags.
	 */
	public static Spanned doMin2Hour_1(Context context,int min, String number, String unit) {
		int h = min / 60;
		int m = min < -60 ? Math.abs(min) : min;
		m = m % 60;
		
		String str;
		if (h == 0)
			str="<font color="
					+ number + ">" + m + "</font><font color="
					+ unit + "><small><small>" +context.getString(R.string.minute)  + "</small></small></font>";
		else if (m == 0)
			str="<font  color="
					+ number + ">" + h + "</font><font  color="
					+ unit + "><small><small>" + context.getString(R.string.hour) + "</small></small></font>";
		else
			str="<font  color="
					+ number + ">" + h + "</font><font  color="
					+ unit + "><small><small>" + context.getString(R.string.hour) + "</small></small></font>"
							+ "<font color="
							+ number + ">" + m + "</font><font  color="
							+ unit + "><small><small>" +context.getString(R.string.minute)  + "</small></small></font>";
		
		return Html.fromHtml(str);
	}
	/**
	 * Same as doMin2Hour_1 but with units at normal size.
	 */
	public static Spanned doMin2Hour_1_Simple(Context context,int min, String number, String unit) {
		int h = min / 60;
		int m = min < -60 ? Math.abs(min) : min;
		m = m % 60;
		String str;
		if (h == 0)
			str="<font color="
					+ number + ">" + m + "</font><font color="
					+ unit + ">" +context.getString(R.string.minute)  + "</font>";
		else if (m == 0)
			str="<font  color="
					+ number + ">" + h + "</font><font  color="
					+ unit + ">" + context.getString(R.string.hour) + "</font>";
		else
			str="<font  color="
					+ number + ">" + h + "</font><font  color="
					+ unit + ">" + context.getString(R.string.hour) + "</font>"
							+ "<font color="
							+ number + ">" + m + "</font><font  color="
							+ unit + ">" +context.getString(R.string.minute)  + "</font>";
		
		return Html.fromHtml(str);
	}
	/**
	 * Same split with units shrunk by two small tags and no font colors.
	 */
	public static Spanned doMin2HourNoColor(Context context,int min) {
		int h = min / 60;
		int m = min < -60 ? Math.abs(min) : min;
		m = m % 60;
		String str;

		if (h == 0)
			str= m + "<small><small>" +context.getString(R.string.minute)  + "</small></small>";
		else if (m == 0)
			str= h + "<small><small>" + context.getString(R.string.hour) + "</small></small>";
		else 
			str= h + "<small><small>" + context.getString(R.string.hour) + "</small></small>"
							 + m + "<small><small>" +context.getString(R.string.minute)  + "</small></small>";
		
		return Html.fromHtml(str);
	}
	
	public static Spanned doSimpleSmallNoColor(String number,String unit) {
		return Html.fromHtml(number+"<small><small>" + unit + "</small></small>");
	}
	public static Spanned doSimpleSmall(String number, String color_number, String color_unit, String unit) {
		return Html.fromHtml("<font  color=" + color_number + ">" + number
				+ "</font><font  color="
				+ color_unit + "><small><small>" + unit
				+ "</small></small></font>");
	}

	/**
	 * Parameter order differs from doSimpleSmall (unit comes second here), and the unit is one
	 * size smaller with three small tags.
	 */
	public static Spanned doTxtStyle(String number, String unit, String color_number, String color_unit) {
		return Html.fromHtml("<font  color=" + color_number + ">" + number
				+ "</font><font  color="
				+ color_unit + "><small><small><small>" + unit
				+ "</small></small></small></font>");
	}

	/**
	 * Java-serializes obj, maps each byte to one char via ISO-8859-1 so every byte value survives,
	 * then URL-encodes to text; str2Object undoes these steps in reverse. An IOException, such as
	 * one from a non-serializable object, yields null.
	 */
	public static String obj2String(Object obj) {
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			return URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Object str2Object(String objectString) {
		ObjectInputStream ois = null;
		ByteArrayInputStream bais = null;
		try {
			String decodedObjectStr = java.net.URLDecoder.decode(objectString,
					"UTF-8");
			bais = new ByteArrayInputStream(
					decodedObjectStr.getBytes("ISO-8859-1"));
			// With no bytes, ois stays null and readObject throws; the catch below swallows this
			// and any other failure, so callers get null.
			if (bais != null && bais.available() != 0) {
				ois = new ObjectInputStream(bais);
			}
			return ois.readObject();
		} catch (Exception e) {
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
				if (bais != null) {
					bais.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void doFromHtml(TextView tv, String html) {
		if (tv == null)
			return;
		// From API 24 the mode-taking overload is used; older releases only have the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= 24) {
			tv.setText(Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY));
		}
		else
		{
			tv.setText(Html.fromHtml(html));
		}
	}

	public static int[] str2Array(String str) {
		if(isEmpty(str)) return null;
		// Strips brackets and spaces before splitting on commas, so "[1, 2, 3]" gives {1,2,3}.
		// Empty pieces stay 0 ("1,,3" gives {1,0,3}), split drops trailing empties ("1,2," gives
		// {1,2}), and non-numeric pieces throw NumberFormatException.
		str = str.replaceAll("[\\[ \\] \\\\s+]", "");
		String[] strs = str.split(",");
		int[] arr = null;
		arr = new int[strs.length];
		for (int i = 0; i < strs.length; i++) {
			if (!isEmpty(strs[i])) {
				arr[i] = Integer.parseInt(strs[i]);
			}
		}
		return arr;
	}
	
	public static String strReplace(String str) {
		if(isEmpty(str)) return "";
		// Same character removal as str2Array, but the text is returned without splitting.
		str = str.replaceAll("[\\[ \\] \\\\s+]", "");
		return str;
	}
	
	
	public static String doCharEscape(String str) {
		// Only the angle brackets are replaced with entities; every other character passes through
		// unchanged, and null input throws.
		return str.replace("<", "&lt;").replace(">", "&gt;");
	}



	/**
	 * Removes byte order marks from the string; null yields an empty string.
	 */
	public static String formatString(String str) {
		if(str!=null){
			// Every U+FEFF is removed, not just a leading one.
			return str.replaceAll("\uFEFF", "");
		}
		return "";
	}


	/**
	 * Converts bytes to a lowercase hex string.
	 */
	public static String byte2hex(byte [] buffer) {
		String    h = "";
		String    temp = "";
		for(int i = 0; i < buffer.length; i++) {
			// Masking with 0xFF turns negative bytes into 0 to 255, e.g. -1 becomes "ff", and
			// one-digit results are padded, e.g. 10 becomes "0a".
			temp = Integer.toHexString((int)buffer[i] & 0xFF);
			if (temp.length() == 1) { temp = "0" + temp; } // if
			h = h + temp;
		} // for

		return h;
	}


	public  static  String  getColorString(Context context,int a){

		Resources res= context.getResources();

		// Each channel is padded to two hex digits to give "#AARRGGBB", e.g. opaque red becomes
		// "#ffff0000".
		int color=res.getColor(a);
		String alpha = Integer.toHexString(Color.alpha(color));
		if (alpha.length() < 2) {
			alpha = "0" + alpha;
		}
		String red = Integer.toHexString(Color.red(color));
		if (red.length() < 2) {
			red = "0" + red;
		}
		String green = Integer.toHexString(Color.green(color));
		if (green.length() < 2) {
			green = "0" + green;
		}
		String blue = Integer.toHexString(Color.blue(color));
		if (blue.length() < 2) {
			blue = "0" + blue;
		}
		return "#" + alpha + red + green + blue;

	}

	public static String getGreetingString(Context pContext) {
		String h = DbFormat.date2String(new Date(), "HH");
		String greeting = "";
		int g = Integer.parseInt(h);
		// Hours 1 to 3 are midnight, 4 to 5 early morning, 6 to 11 morning, 12 to 14 noon and 15
		// to 18 afternoon; hour 0 and 19 to 23 fall to evening.
		if (g > 0 && g <= 3) {
			greeting = pContext.getResources().getString(R.string.greeting_midnight);// 凌晨
		}else if (g > 3 && g <= 5) {
			greeting = pContext.getResources().getString(R.string.greeting_early_morning);// 清晨
		}else if (g > 5 && g <= 11) {
			greeting = pContext.getResources().getString(R.string.greeting_morning);// 上午
		} else if (g > 11 && g <= 14) {
			greeting = pContext.getResources().getString(R.string.greeting_noon);// 中午
		} else if (g > 14 && g <= 18) {
			greeting = pContext.getResources().getString(R.string.greeting_afternoon);// 下午
		} else {
			greeting = pContext.getResources().getString(R.string.greeting_evening);// 晚上
		}
		return greeting;
	}

	public static List<SortItem> stringToSortItemList(String sed){
        if(sed == null || sed.equals(""))return null;
        // The anonymous TypeToken subclass keeps the List<SortItem> element type, so Gson builds
        // SortItem objects rather than generic maps.
        Type type = new TypeToken<List<SortItem>>(){}.getType();
        List<SortItem> sortList = GsonUtils.fromJson(sed, type);
        return sortList;
    }

	/**
	 * Compares two firmware versions such as "V2.10.0" and "V2.9.1" by their numbers in order,
	 * whatever letters come before or between them: negative when a is older, 0 when equal.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.replaceFirst("^\\D+", "").split("\\D+");
		String[] pb = b.replaceFirst("^\\D+", "").split("\\D+");
		// Missing trailing parts count as "", and stripping leading zeros makes "0" equal "" too,
		// so "2.0" equals "2". For "V2.10.0" against "V2.9.1", index 1 compares "10" with "9": the
		// longer digit run wins and 1 is returned. Equal-length runs compare as text, which
		// matches numeric order without overflow, and the result's size is not limited to 1.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].replaceFirst("^0+", "") : "";
			if (x.length() != y.length()) return x.length() - y.length();
			int c = x.compareTo(y);
			if (c != 0) return c;
		}
		return 0;
	}

}

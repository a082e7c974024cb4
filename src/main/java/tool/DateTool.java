/*
 * Turns a millisecond timestamp given as text into a yyyy-MM-dd date in the default time zone.
 */
package tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {

	/**
	 * 时间戳转日期
	 * @param stamp 毫秒时间戳
	 * @return yyyy-MM-dd
	 */
	public static String stampToDate(String stamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(Long.parseLong(stamp)));
	}
}

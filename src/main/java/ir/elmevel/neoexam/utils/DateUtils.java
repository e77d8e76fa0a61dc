/*
 * Builds date and time strings: today's Persian calendar date as year/month/day, the current clock
 * time, a millisecond timestamp, and a year/month/day string unpacked from an integer that holds a
 * date as yyyymmdd.
 */
package ir.elmevel.neoexam.utils;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getPersianDate() {
        final PersianCalendar persianCalendar = new PersianCalendar();

        final int year = persianCalendar.getPersianYear();
        final int month = persianCalendar.getPersianMonth();
        final int day = persianCalendar.getPersianDay();

        final StringBuilder builder = new StringBuilder();

        builder.append(year).append("/");

        // The month from the calendar is treated as zero-based, so one is added before padding; a
        // value of 2 prints as "03".
        if (month + 1 < 10) {
            builder.append("0" + (month + 1)).append("/");
        } else {
            builder.append((month + 1)).append("/");
        }

        // The day is used as is and padded to two digits, so 7 prints as "07".
        if (day < 10) {
            builder.append("0" + day);
        } else {
            builder.append(day);
        }

        return builder.toString();

    }

    public static String getCurrentTime() {
        final Calendar mCalendar = Calendar.getInstance();
        // 24-hour pattern in the default locale, e.g. 14:05:09.
        final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        return time.format(mCalendar.getTime());
    }

    public static String getTimestamp() {
        SimpleDateFormat writeDateFormat_timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        SimpleDateFormat writeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        String timeStamp = "";
        try {
            // If the millisecond pattern throws, the second-precision pattern is used instead.
            timeStamp = writeDateFormat_timeStamp.format(date);
        } catch (Exception e) {
            timeStamp = writeDateFormat.format(date);
        }
        return timeStamp;
    }

    /**
     * Splits yyyymmdd by division: 14020305 gives year 1402, then 305 gives month 3 and day 5, so
     * the result is "1402/03/05".
     */
    public static String formatDate(final int persianDate){
        final String year = String.valueOf(persianDate/10000);
        final int monthAndDay = persianDate % 10000;
        final int monthNumber = monthAndDay/100;
        final String month = monthNumber < 10? "0" + String.valueOf(monthNumber):String.valueOf(monthNumber);
        final int dayNumber = monthAndDay % 100;
        final String day = dayNumber < 10? "0" + String.valueOf(dayNumber):String.valueOf(dayNumber);

        return year+"/"+month+"/"+day;
    }
}

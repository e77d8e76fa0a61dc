package ir.elmevel.neoexam.utils;

import com.mohamadamin.persianmaterialdatetimepicker.i.b_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getPersianDate() {
        final b_2 persianCalendar = new b_2();

        final int year = persianCalendar.j();
        final int month = persianCalendar.f();
        final int day = persianCalendar.d();

        final StringBuilder builder = new StringBuilder();

        builder.append(year).append("/");

        if (month + 1 < 10) {
            builder.append("0" + (month + 1)).append("/");
        } else {
            builder.append((month + 1)).append("/");
        }

        if (day < 10) {
            builder.append("0" + day);
        } else {
            builder.append(day);
        }

        return builder.toString();

    }

    public static String getCurrentTime() {
        final Calendar mCalendar = Calendar.getInstance();
        final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        return time.format(mCalendar.getTime());
    }

    public static String getTimestamp() {
        SimpleDateFormat writeDateFormat_timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        SimpleDateFormat writeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        String timeStamp = "";
        try {
            timeStamp = writeDateFormat_timeStamp.format(date);
        } catch (Exception e) {
            timeStamp = writeDateFormat.format(date);
        }
        return timeStamp;
    }

    public static String formatDate(final int persianDate){
        final String year = String.valueOf(persianDate/10000);
        final int seg_1 = persianDate % 10000;
        final int seg_ = seg_1/100;
        final String month = seg_ < 10? "0" + String.valueOf(seg_):String.valueOf(seg_);
        final int dayNumber = seg_1 % 100;
        final String day = dayNumber < 10? "0" + String.valueOf(dayNumber):String.valueOf(dayNumber);

        return year+"/"+month+"/"+day;
    }
}

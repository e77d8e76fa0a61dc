// Stand-in for PersianMaterialDateTimePicker's PersianCalendar (com.mohamadamin:PersianMaterialDateTimePicker),
// which is not served here. A GregorianCalendar (now, when made) that also gives its date in the Persian (Jalali,
// solar hijri) calendar: the days since 1 Farvardin 1403 (20 March 2024) are counted in Persian years, a year being
// a leap year (366 days) by the 33-year rule; the first six months have 31 days, the next five 30, Esfand 29 or 30.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    private static final int ANCHOR_YEAR = 1403;
    private static final long ANCHOR_DAY = epochDay(2024, 3, 20);

    public PersianCalendar() {
        super();
    }

    public static boolean isPersianLeapYear(int persianYear) {
        int r = ((persianYear % 33) + 33) % 33;
        return r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
    }

    // days since 1970-01-01 of a proleptic Gregorian date (month 1..12)
    private static long epochDay(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = Math.floorDiv(y, 400);
        long yearOfEra = y - era * 400;
        long dayOfYear = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }

    // {year, month 0..11, day 1..31} of this calendar's date
    private int[] persianDate() {
        long day = epochDay(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
        int year = ANCHOR_YEAR;
        long start = ANCHOR_DAY;
        while (day < start) {
            year--;
            start -= isPersianLeapYear(year) ? 366 : 365;
        }
        while (day >= start + (isPersianLeapYear(year) ? 366 : 365)) {
            start += isPersianLeapYear(year) ? 366 : 365;
            year++;
        }
        int dayOfYear = (int) (day - start);
        if (dayOfYear < 186) {
            return new int[]{year, dayOfYear / 31, dayOfYear % 31 + 1};
        }
        return new int[]{year, 6 + (dayOfYear - 186) / 30, (dayOfYear - 186) % 30 + 1};
    }

    public int getPersianYear() {
        return persianDate()[0];
    }

    // 0 (Farvardin) .. 11 (Esfand)
    public int getPersianMonth() {
        return persianDate()[1];
    }

    public int getPersianDay() {
        return persianDate()[2];
    }
}

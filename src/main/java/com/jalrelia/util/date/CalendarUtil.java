/*
 * Advances dates by working days, skipping Saturdays, Sundays and dates in a static holiday list
 * shared by all callers. initHolidayList appends to that list, so holidays must be loaded before
 * dates are advanced.
 */
package com.jalrelia.util.date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarUtil {
	private static List<Calendar> holidayList = new ArrayList<Calendar>();

	public static void initHolidayList(List<String> date){
		for (String string : date) {
			// Expects year, month and day split on '-'; the month becomes zero-based, and fewer
			// parts throw.
			String[] da = string.split("-");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Integer.valueOf(da[0]));
			calendar.set(Calendar.MONTH, Integer.valueOf(da[1])-1);
			calendar.set(Calendar.DATE, Integer.valueOf(da[2]));
			holidayList.add(calendar);
		}
	}
	public static void addDateByWorkDay(Calendar calendar, int day) {
		try {
			
			// Undoing i on a holiday counts only working days; the calendar changes in place, and
			// zero or fewer days leaves it unchanged.
			for (int i = 0; i < day; i++) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				if(checkHoliday(calendar)){
					i--;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean checkHoliday(Calendar calendar) throws Exception{
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY||
				calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
			return true;
		}
		for (Calendar ca : holidayList) {
			if(ca.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
					&& ca.get(Calendar.DATE) == calendar.get(Calendar.DATE)
					&&ca.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){
				return true;
			}
		}
		return false;
	}
}

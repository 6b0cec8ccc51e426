/*
 * addDateByWorkDay moves the given Calendar in place, counting only weekdays that are not in the
 * holiday list.
 */
package com.jalrelia.util.date;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CalendarUtilTest {

	@Test
	public void addDateByWorkDaySkipsWeekendsAndHolidays() {
		Calendar friday = new GregorianCalendar(2026, Calendar.DECEMBER, 18);
		// A Friday plus one work day skips the weekend and lands on the following Monday.
		CalendarUtil.addDateByWorkDay(friday, 1);
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 21), friday);

		// With Thursday and Friday as holidays, a Wednesday plus two work days skips them and the
		// weekend, so Monday is the first day and Tuesday the second. The holiday list is static,
		// so it also applies to any later test.
		CalendarUtil.initHolidayList(Arrays.asList("2026-12-24", "2026-12-25"));
		Calendar wednesday = new GregorianCalendar(2026, Calendar.DECEMBER, 23);
		CalendarUtil.addDateByWorkDay(wednesday, 2);
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 29), wednesday);
	}
}

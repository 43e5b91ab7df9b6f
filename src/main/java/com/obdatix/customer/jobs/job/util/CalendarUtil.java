/*
 * Makes sure the app has its own local calendar, whose id is kept in shared preferences after the
 * first insert. It then inserts one three-minute event into that calendar, followed by an alert
 * reminder tied to the event's id. Both steps go through the calendar content provider, and a
 * failed calendar or event insert makes addCalendarEvent return null.
 */
package com.obdatix.customer.jobs.job.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obdatix.common.util.TimeUtil;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes the reminder of a flash job's opening into the device calendar.
 */
public class CalendarUtil {

    /**
     * One name serves as the calendar's name, account and owner, and it is repeated in the insert
     * URI's account parameters.
     */
    private static final String ACCOUNT_NAME = "jobs-reminder";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;

    /**
     * Adds an event at remindAt (three minutes before sign-up opens) titled with the job, its
     * description telling when sign-up opens (timeType from TimeUtil.getTimeType), and an alert at
     * the event's start. Answers the event's Uri, or null when the calendar refused it.
     */
    public static Uri addCalendarEvent(Context context, WorkDetailEntity detail, Map<String, String[]> timeType,
                                       Calendar remindAt) {
        // Any null argument returns null before the provider is touched.
        if (context == null || detail == null || remindAt == null) {
            return null;
        }
        long calendarId = calendarId(context);
        if (calendarId < 0) {
            return null;
        }
        String opening = "";
        // The opening text needs both the type and the time arrays; otherwise the description
        // carries only its prefix.
        if (timeType != null && timeType.get(TimeUtil.KEY_TYPE) != null && timeType.get(TimeUtil.KEY_TIME) != null) {
            String[] time = timeType.get(TimeUtil.KEY_TIME);
            // For example, type {"X"} and time {"09", "30"} give "X 09:30".
            opening = timeType.get(TimeUtil.KEY_TYPE)[0] + " " + time[0] + ":" + time[1];
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, "兼职开抢提醒：" + detail.getTitle());
        event.put(CalendarContract.Events.DESCRIPTION, "开抢时间：" + opening);
        event.put(CalendarContract.Events.DTSTART, remindAt.getTimeInMillis());
        // The event ends 3 * 60 * 1000 = 180000 ms after it starts.
        event.put(CalendarContract.Events.DTEND, remindAt.getTimeInMillis() + 3 * 60 * 1000L);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider expects a time zone on each event, so the device default is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return null;
        }
        ContentValues reminder = new ContentValues();
        // ContentUris.parseId reads the new event's id from the last segment of the returned Uri.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // Zero minutes means the alert fires at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventUri;
    }

    /**
     * The id of the app's local calendar, added on first use and kept, so that only the write
     * permission is needed; -1 when the calendar refused it.
     */
    private static long calendarId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("qts_alarm_calendar", Context.MODE_PRIVATE);
        // -1 marks that no calendar has been created yet; any stored id of 0 or more is reused as
        // is.
        long kept = prefs.getLong("calendarId", -1);
        if (kept >= 0) {
            return kept;
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "兼职提醒");
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Inserting into Calendars is allowed only for a sync adapter, so the URI marks the caller
        // as one and names the local account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri added = context.getContentResolver().insert(uri, calendar);
        if (added == null) {
            return -1;
        }
        long id = ContentUris.parseId(added);
        // The id is saved asynchronously with apply, so later calls skip the insert.
        prefs.edit().putLong("calendarId", id).apply();
        return id;
    }
}

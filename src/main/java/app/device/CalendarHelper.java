/*
 * Keeps one calendar in the system Calendar provider and manages reminder events in it. addEvent
 * gets a calendar id from getOrCreateCalendarId. That method queries first and inserts a calendar
 * as a sync adapter only when the query finds none. addEvent then inserts the event and a single
 * alert reminder tied to the new event id. hasEvent and deleteEventsByTitle query events by exact
 * title. All methods share the static URI strings and account fields, and a null result from the
 * provider ends in -1, false or a silent return.
 */
package app.device;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarHelper {

    /**
     * Provider tables are addressed by appending the table path to CalendarContract.CONTENT_URI,
     * and each method parses these strings again on every call.
     */
    public static String calendarsUri = CalendarContract.CONTENT_URI + "/calendars";
    public static String eventsUri = CalendarContract.CONTENT_URI + "/events";
    public static String remindersUri = CalendarContract.CONTENT_URI + "/reminders";

    public static String calendarName = "Lumo游戏盒";
    public static String accountName = "";
    /**
     * Read once when the class is initialised; the same account type goes into the calendar row
     * and into the sync-adapter query parameters in insertCalendar.
     */
    public static String accountType = AppHelper.getBoxPackageName();
    public static String calendarDisplayName = "Lumo账户";

    /**
     * 添加日历帐户
     */
    public static long insertCalendar(final Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The calendar's time zone is the device default at the moment the calendar is created.
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Inserting a calendar has to be done as a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER=true plus the same account name and type written into the row.
        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // The new row id is the last path segment of the returned URI; a null URI, meaning nothing
        // was inserted, becomes -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 获得日历帐户ID,如果没有则新建
     */
    public static int getOrCreateCalendarId(Context context) {
        // Looks for an existing calendar first, so repeated calls do not insert another one; a
        // found id is 0 or more.
        int id = queryCalendarId(context);
        if (id >= 0) {
            return id;
        } else {
            if (insertCalendar(context) >= 0) {
                // After a successful insert the id is read back through the query instead of from
                // the insert result, so the caller gets whatever row queryCalendarId finds first.
                return queryCalendarId(context);
            }
        }
        return -1;
    }

    /**
     * 查询返回日历帐户ID
     */
    public static int queryCalendarId(Context context) {
        // No selection or sort order is given, so the result is the _ID of the first calendar row
        // the provider returns, not filtered by this class's account fields.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Any error while reading the row is printed and swallowed; the finally block
                // closes the cursor on every path before falling through to -1.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 删除日历事件
     */
    public static void deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return;
        }
        // The selection already matches the title exactly; the loop below checks it again, and an
        // empty title skips every row.
        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, CalendarContract.Events.TITLE + "=?", new String[]{title}, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String nameStr = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));

                    if (!TextUtils.isEmpty(title) && title.equals(nameStr)) {
                        // Each matching event is deleted through its own id-appended URI, so every
                        // event with that title is removed, not just the first.
                        int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        // The update uses the same id URI, so on these devices a row still present
                        // after the delete no longer matches this title in hasEvent.
                        if (TextUtils.equals("samsung", Build.BRAND)) {
                            // 三星机型先改名,再删除
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.TITLE, "已废弃事件" + System.currentTimeMillis());
                            values.put(CalendarContract.Events.DESCRIPTION, "已废弃事件" + System.currentTimeMillis());
                            context.getContentResolver().update(deleteUri, values, null, null);
                        }
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A -1 row count stops the loop and leaves later matches in place; any
                        // other count moves on to the next row.
                        if (rows == -1) {
                            return;
                        }
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void addEvent(Context context, String title, String description, long startTime, int reminderMinutes) {
        if (context == null) {
            return;
        }

        // Without a calendar id the event is dropped without any signal to the caller.
        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            return;
        }
        // Start and end both come from startTime through the same Calendar, so DTEND equals
        // DTSTART; for startTime 5000 both columns hold 5000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        Date startDate = calendar.getTime();
        long start = startDate.getTime();
        calendar.setTimeInMillis(start);
        Date endDate = calendar.getTime();
        long end = endDate.getTime();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);// 设置有闹钟提醒
        // DTSTART and DTEND are UTC milliseconds; this zone id is fixed here, not taken from the
        // device, and tells the provider how to interpret the event.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");// 设置时区
        // 插入日历事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        if (newEvent == null) {
            return;
        }
        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is linked by the event id parsed from the insert's returned URI, which is
        // why a null URI returns before this point.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, reminderMinutes);// 提前提醒的分钟数
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // 插入日历事件提醒表
        context.getContentResolver().insert(Uri.parse(remindersUri), values);
    }

    /**
     * Returns true on the first row whose title equals title exactly; an empty title, no rows, a
     * null cursor or any read error gives false.
     */
    public static boolean hasEvent(Context context, String title) {
        if (context == null) {
            return false;
        }

        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, CalendarContract.Events.TITLE + "=?", new String[]{title}, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String nameStr = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));

                    if (!TextUtils.isEmpty(title) && title.equals(nameStr)) {
                        return true;
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}

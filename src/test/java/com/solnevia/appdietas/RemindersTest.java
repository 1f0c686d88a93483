/*
 * Tests the meal-reminder feature under Robolectric, driving the app's screens and reading results
 * from the database, the shadow AlarmManager and the shadow NotificationManager. The reminder
 * screen stores meal times and ticks in the horascomidas table. Each ticked meal gets a daily
 * repeating alarm, told apart from the others by its PendingIntent request code. Firing an alarm,
 * rebooting, and selecting a diet each lead back to those alarms. Most tests first call
 * breakfastAtFivePastSeven, so they share its state: a diet started today, breakfast at 07:05, and
 * breakfast and lunch ticked.
 */
package com.solnevia.appdietas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class RemindersTest extends AppTest {

	private AlarmManager alarmManager() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf(alarmManager()).getScheduledAlarms();
	}

	/**
	 * Sorted, so the assertions do not depend on trigger order; in these tests breakfast carries
	 * code 1 and the lunch tick gives code 3.
	 */
	private List<Integer> requestCodes() {
		List<Integer> codes = new ArrayList<Integer>();
		for (ScheduledAlarm alarm : alarms()) {
			codes.add(shadowOf(alarm.operation).getRequestCode());
		}
		Collections.sort(codes);
		return codes;
	}

	/** The alarm of meal id; the shadow lists alarms by trigger time, which depends on the clock. */
	private ScheduledAlarm alarm(int id) {
		for (ScheduledAlarm alarm : alarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == id) {
				return alarm;
			}
		}
		// Null when no scheduled alarm carries that request code.
		return null;
	}

	/** Opens the reminder screen from the day view of a diet started today. */
	private PopUpNotifications reminders() throws Exception {
		home();
		currentDiet("Dieta Detox", 0);
		click(home().findViewById(R.id.alarmesmenjades));
		return open(PopUpNotifications.class, next());
	}

	/** Sets breakfast at 07:05 with its reminder on, and leaves the screen. */
	private void breakfastAtFivePastSeven() throws Exception {
		PopUpNotifications screen = reminders();
		click(screen.findViewById(R.id.pickTimeDesayuno));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picked time is shown zero-padded, so 7 and 5 read "07:05".
		picker.updateTime(7, 5);
		click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("07:05", text(screen, R.id.displayTimeDesayuno));
		((CheckBox) screen.findViewById(R.id.CbActivarDesayuno)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.CbActivarComida)).setChecked(true);
		// The tests read the database and the alarms only after this back press, which returns to
		// MainActivity.
		screen.onBackPressed();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void eachTickedMealGetsADailyAlarmAtItsTimeAndUntickingCancelsIt() throws Exception {
		breakfastAtFivePastSeven();
		// Row 1 holds the times; row 2 holds the ticks as '1' or '0', and dinner was left
		// unticked.
		assertEquals(1, count("horascomidas where _id = 1 and desayuno = '07:05'"));
		assertEquals(1, count("horascomidas where _id = 2 and desayuno = '1' and comida = '1' and cena = '0'"));
		// One alarm per ticked meal: breakfast and lunch.
		assertEquals(2, alarms().size());
		ScheduledAlarm alarm = alarm(1);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The trigger is always in the future: if 07:05 has already passed today, it must fall on
		// a later day, so the test holds at any hour.
		assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("pendingintent", fires.getAction());
		assertEquals(ServiceNotification.class.getName(), fires.getComponent().getClassName());
		assertEquals(app.getString(R.string.horadedesayunar), fires.getStringExtra("titlenotif"));
		// The fired intent carries the extras the notification service reads; Dieta Detox gives
		// "3" days.
		assertEquals("3", fires.getStringExtra("diasdieta"));

		// Built without an intent, so the time and tick can only come back from the database.
		PopUpNotifications again = Robolectric.buildActivity(PopUpNotifications.class).setup().get();
		assertEquals("07:05", text(again, R.id.displayTimeDesayuno));
		CheckBox desayuno = (CheckBox) again.findViewById(R.id.CbActivarDesayuno);
		assertTrue(desayuno.isChecked());
		desayuno.setChecked(false);
		// Leaving through the home item reschedules from the new ticks, so only lunch (code 3) is
		// left.
		shadowOf(again).clickMenuItem(android.R.id.home);
		assertEquals(List.of(3), requestCodes());
	}

	@Test
	public void aCancelledPickLeavesThatMealAloneWhenAnotherMealIsPicked() throws Exception {
		PopUpNotifications screen = reminders();
		click(screen.findViewById(R.id.pickTimeDesayuno));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The breakfast pick is cancelled, so breakfast keeps its default.
		click(picker.getButton(AlertDialog.BUTTON_NEGATIVE));
		click(screen.findViewById(R.id.pickTimeComida));
		// The dialog taken from the breakfast pick is used again here; the asserts below expect
		// the time to land on lunch.
		picker.updateTime(13, 30);
		click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("13:30", text(screen, R.id.displayTimeComida));
		assertEquals("00:00", text(screen, R.id.displayTimeDesayuno));
		// Both values are already stored while the screen is still open.
		assertEquals(1, count("horascomidas where _id = 1 and desayuno = '00:00' and comida = '13:30'"));
	}

	@Test
	public void anAlarmPostsTheMealNotificationWhileTheDietLasts() throws Exception {
		breakfastAtFivePastSeven();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sends the alarm's PendingIntent; idle then runs the broadcast.
		shadowOf(alarmManager()).fireAlarm(alarm(1));
		idle();
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.horadedesayunar), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.vermenu), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens MainActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		nm.cancelAll();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -3);
		// A copy of the alarm's intent, so only the start date differs from a real firing.
		Intent over = new Intent(shadowOf(alarm(1).operation).getSavedIntent());
		// With diasdieta "3" and a start three days back, the diet is over, so no notification
		// should be posted.
		over.putExtra("fechainicio", new SimpleDateFormat("dd/MM/yyyy").format(start.getTime()));
		app.sendBroadcast(over);
		idle();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void afterARebootTheAlarmServiceSchedulesTheActiveMealsAgain() throws Exception {
		breakfastAtFivePastSeven();
		for (ScheduledAlarm alarm : alarms()) {
			// Clearing every alarm first proves that any alarm seen later comes from the boot
			// path.
			alarmManager().cancel(alarm.operation);
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The boot broadcast leads to a service start with this action; the next line resolves it
		// through the manifest to ServiceAlarms.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.solnevia.appdietas.ServiceAlarmsInit", start.getAction());
		assertEquals(ServiceAlarms.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// The shadow only records started services, so the service is created by hand to run it.
		Robolectric.buildService(ServiceAlarms.class, start).create();
		// Only the two ticked meals are scheduled again.
		assertEquals(List.of(1, 3), requestCodes());
		assertEquals("pendingintent", shadowOf(alarm(1).operation).getSavedIntent().getAction());
	}

	@Test
	public void answeringNoToRemindersOnSelectingADietCancelsTheMealAlarms() throws Exception {
		breakfastAtFivePastSeven();
		MainActivity home = home();
		shadowOf(home).clickMenuItem(1);
		ListaDietas list = open(ListaDietas.class, next());
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 1);
		DietaVer dieta = open(DietaVer.class, next());
		click(find(dieta, dieta.getString(R.string.selecdietabtn)));
		// The first dialog confirms the selection; the second declines reminders, which must
		// cancel every meal alarm.
		answer(AlertDialog.BUTTON_POSITIVE);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, alarms().size());
	}
}

/*
 * Tests scheduled and snoozed notifications through alarms and queued jobs. The KeptWork shadow
 * records every enqueue call. runJobs replays that queue in order by building a service of the
 * job's class and calling onHandleWork with each work intent. fire triggers an alarm, idles the
 * main looper, then runs the work this queued. Each test pushes a payload, runs jobs so the alarm
 * is set, checks the alarm's time and type, then fires it and checks what was posted and recorded.
 */
package com.pritanor.android.notification.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;

import com.pritanor.android.notification.NotificationActionType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import app.start.StandIns;

import static app.notification.Pushes.events;
import static app.notification.Pushes.posted;
import static app.notification.Pushes.push;
import static app.notification.Pushes.sourceTypes;
import static app.notification.Pushes.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scheduled and snoozed notifications: their alarm is set for their time, and they are shown when it fires. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScheduledNotificationTest.KeptWork.class)
public class ScheduledNotificationTest {
    private Application app;
    private ShadowAlarmManager alarms;

    /** The job scheduler, keeping the work that JobIntentService enqueues so that the test can run it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class KeptWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static and shared by every test in the class, so setUp clears it before each test.
         */
        static final List<Object[]> queue = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            queue.add(new Object[]{job, work});
            // The work is still passed on to the normal shadow, so enqueue returns its usual
            // result.
            return super.enqueue(job, work);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        KeptWork.queue.clear();
    }

    /** Runs the enqueued work as the system does, in a service of the job's class. */
    private void runJobs() throws Exception {
        while (!KeptWork.queue.isEmpty()) {
            Object[] next = KeptWork.queue.remove(0);
            // The service class is resolved by name from the job's component, so the work runs in
            // a fresh instance of the service that the job names.
            Class<? extends Service> type = Class.forName(((JobInfo) next[0]).getService().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type).create().get();
            // onHandleWork is protected in JobIntentService, so it is called reflectively; work
            // runs synchronously, and anything it enqueues is picked up by the same loop.
            ReflectionHelpers.callInstanceMethod(service, "onHandleWork",
                    ReflectionHelpers.ClassParameter.from(Intent.class, ((JobWorkItem) next[1]).getIntent()));
        }
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarms.fireAlarm(alarm);
        // Idling first lets whatever the alarm's firing posts to the main looper run, so work it
        // queues is in the queue before runJobs.
        shadowOf(Looper.getMainLooper()).idle();
        runJobs();
    }

    private static String utc(long millis) {
        // Formats with second precision in UTC, in the form the schDt field is given.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static JSONObject scheduled(long at) throws Exception {
        return new JSONObject().put("type", "simple").put("is_schedule_pn", 1).put("schDt", utc(at));
    }

    @Test
    public void scheduledPushIsShownWhenItsAlarmFires() throws Exception {
        // Truncating to whole seconds makes the alarm time exactly equal to the schDt value, which
        // drops milliseconds; for example 10:00:00.750 becomes 10:00:00, then one hour is added.
        long at = System.currentTimeMillis() / 1000 * 1000 + 3_600_000;
        push(app, "sch1", scheduled(at));
        // A scheduled push is not shown on arrival, only when its alarm fires.
        assertNull(posted(app, "sch1"));
        // The alarm is checked only after the queued work has run.
        runJobs();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        fire(alarm);
        assertNotNull(posted(app, "sch1"));
        assertEquals(List.of("pnReceived", "pnScheduled", "pnDisplayed"), events("sch1", 3));
        assertEquals(Set.of(1), sourceTypes("sch1"));
    }

    @Test
    public void snoozeButtonTakesTheNotificationAwayAndShowsItAgainAfterItsInterval() throws Exception {
        JSONObject snooze = new JSONObject().put("actionName", "Later").put("aTyp", NotificationActionType.SNOOZE.getValue())
                .put("config", new JSONObject().put("intl", 600));
        push(app, "snz1", new JSONObject().put("type", "simple").put("actionButton", new JSONArray().put(snooze)));
        long tapped = System.currentTimeMillis();
        tap(app, posted(app, "snz1").actions[0].actionIntent, null);
        assertNull(posted(app, "snz1"));
        runJobs();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // intl 600 is in seconds: the alarm must land 600000 ms after the tap, with 5 seconds of
        // slack for the time the tap and job took.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - tapped - 600_000) < 5_000);
        fire(alarm);
        assertNotNull(posted(app, "snz1"));
        // Unlike a scheduled push, a snooze adds no pnScheduled event to the two shown.
        assertEquals(List.of("pnReceived", "pnDisplayed"), events("snz1", 2));
    }

    @Test
    public void laterScheduledPushOfACollapseKeyReplacesTheWaitingOne() throws Exception {
        long at = System.currentTimeMillis() + 3_600_000;
        push(app, "col1", scheduled(at).put("collapseKey", "score"));
        runJobs();
        // col2 shares collapseKey score with col1 and replaces its alarm; col3 has no key and
        // keeps its own, which leaves two alarms.
        push(app, "col2", scheduled(at + 60_000).put("collapseKey", "score"));
        runJobs();
        push(app, "col3", scheduled(at + 120_000));
        runJobs();

        assertEquals(2, alarms.getScheduledAlarms().size());
        // The earliest remaining alarm is col2's, one hour and one minute out; firing it shows
        // col2 alone, while col1 was dropped and col3 is still waiting.
        fire(alarms.peekNextScheduledAlarm());
        assertNull(posted(app, "col1"));
        assertNotNull(posted(app, "col2"));
        assertNull(posted(app, "col3"));
    }
}

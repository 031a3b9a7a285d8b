package app.home.async;

import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity;

import app.data.dao.DrugDao;
import app.data.dao.NotificationQuery;

import h.a.x;

import j.u.m_2;

import java.util.Locale;

@p.j.j.a.e(
  c = "com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity$showNotificationAlert$1",
  f = "HomeActivity.kt",
  l = {},
  m = "invokeSuspend"
)
public final class NotificationAlertCoroutine extends p.j.j.a.h_2 implements p.l.a.c<x, p.j.d<? super p.h_2>, Object> {

  public x scope;

  public final HomeActivity activity;

  public NotificationAlertCoroutine(HomeActivity homeActivity, p.j.d completion) {
    super(2, completion);
    this.activity = homeActivity;
  }

  // Builds a fresh copy bound to the given scope, so each run starts clean.
  @Override
  public final p.j.d<p.h_2> create(Object value, p.j.d<?> completion) {
    NotificationAlertCoroutine notificationAlertCoroutine = new NotificationAlertCoroutine(
        this.activity, completion);
    notificationAlertCoroutine.scope = (x) value;
    return (p.j.d) notificationAlertCoroutine;
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    return ((NotificationAlertCoroutine) create(value, (p.j.d) completion)).invokeSuspend(p.h_2.a);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    n.c.t.a.a.P(result);
    DrugDao physicianDao = (DrugDao) HomeActivity.getViewModel(this.activity).database.db.getPhysicianDao();
    // Live query for the latest notification, observed on the activity
    j.u.l_2 _sql = j.u.l_2.n("select * from notification order by id desc limit 1", 0);
    j.u.i_2 tracker = physicianDao.roomDatabase.e;
    String[] tableNames = {"notification"};
    NotificationQuery query = new NotificationQuery(physicianDao, _sql);
    j.u.h_2 liveDataContainer = tracker.i;
    String[] resolvedNames = tracker.d(tableNames);
    // Every table the query watches must be known to the tracker. An unknown name fails here,
    // before any observer is attached.
    for (String tableName : resolvedNames) {
      if (!tracker.a_4.containsKey(tableName.toLowerCase(Locale.US))) {
        throw new IllegalArgumentException("There is no table with name " + tableName);
      }
    }
    // The activity owns the observation, so updates stop when it is destroyed. Any later change to
    // the notification table delivers the newest row again.
    new m_2<>(liveDataContainer.b, liveDataContainer, false, query, resolvedNames)
        .d(this.activity, new NotificationAlertObserver<>(this));
    return p.h_2.a;
  }
}

package app.home.async;

import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity;

import app.data.dao.DrugDao;
import app.data.dao.NotificationQuery;

/**
 * HomeActivity's showNotificationAlert: run() starts observing the newest stored notification.
 */
public final class NotificationAlertCoroutine {

  public final HomeActivity activity;

  public NotificationAlertCoroutine(HomeActivity homeActivity) {
    this.activity = homeActivity;
  }

  public final void run() {
    DrugDao physicianDao = (DrugDao) this.activity.getViewModel().database.db.getPhysicianDao();
    // Live query for the latest notification, observed on the activity
    RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("select * from notification order by id desc limit 1", 0);
    InvalidationTracker tracker = physicianDao.roomDatabase.getInvalidationTracker();
    String[] tableNames = {"notification"};
    NotificationQuery query = new NotificationQuery(physicianDao, _sql);
    // Every table the query watches must be known to the tracker. An unknown name fails in
    // createLiveData, before any observer is attached.
    // The activity owns the observation, so updates stop when it is destroyed. Any later change to
    // the notification table delivers the newest row again.
    tracker.createLiveData(tableNames, false, query)
        .observe(this.activity, new NotificationAlertObserver(this));
  }
}

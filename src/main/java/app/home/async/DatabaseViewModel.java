/*
 * Android ViewModel that holds a HomeRepository and a DatabaseAccess wrapping the application's
 * PhysicianDB instance, so both outlive configuration changes of the owning screen.
 */
package app.home.async;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.talrira.mDoctorPhysician.db.PhysicianDB;

import app.data.database.DatabaseAccess;
import app.data.repository.home.HomeRepository;

public final class DatabaseViewModel extends AndroidViewModel {

  public HomeRepository repository;

  public DatabaseAccess database;

  public DatabaseViewModel(Application application) {
    super(application);
    this.repository = new HomeRepository();
    DatabaseAccess databaseAccess = new DatabaseAccess(PhysicianDB.getInstance(application));
    this.database = databaseAccess;
  }
}

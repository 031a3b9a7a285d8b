/*
 * Plain ViewModel that creates one UserAuthenticationRepository on construction and exposes it
 * through a final field.
 */
package app.password.recovery.tasks;

import androidx.lifecycle.ViewModel;

import app.data.repository.home.UserAuthenticationRepository;

public final class RepositoryViewModel extends ViewModel {

  public final UserAuthenticationRepository repository;

  public RepositoryViewModel() {
    repository = new UserAuthenticationRepository();
  }
}

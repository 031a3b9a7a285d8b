package app.password.recovery.tasks;

import j.q.a0;

import app.data.repository.home.UserAuthenticationRepository;

/**
 * Each instance builds its own repository when created, rather than receiving one.
 */
public final class RepositoryViewModel extends a0 {

  public final UserAuthenticationRepository repository;

  public RepositoryViewModel() {
    repository = new UserAuthenticationRepository();
  }
}

/*
 * Android ViewModel that creates one UserAuthenticationRepository and keeps it for as long as the
 * model lives.
 */
package app.appointment.model;

import androidx.lifecycle.ViewModel;

import app.data.repository.home.UserAuthenticationRepository;

public final class LoginViewModel extends ViewModel {

    public final UserAuthenticationRepository repository = new UserAuthenticationRepository();
}

package app.appointment.model;

import j.q.a0;

import app.data.repository.home.UserAuthenticationRepository;

public final class AppointmentViewModel extends a0 {

    /**
     * Each instance creates a fresh repository; nothing here shares it with other screens.
     */
    public final UserAuthenticationRepository repository = new UserAuthenticationRepository();
}

package app.patient.history;

import app.data.repository.home.ImageRepository;

import j.q.a0;

public final class PatientHistoryViewModel extends a0 {

    /**
     * Each instance builds its own repository when the view model is created.
     */
    public final ImageRepository repository = new ImageRepository();

}

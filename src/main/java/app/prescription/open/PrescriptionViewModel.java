package app.prescription.open;

import j.q.a0;

import app.data.repository.home.PatientRepository;

public final class PrescriptionViewModel extends a0 {

    /**
     * Each instance creates its own repository at construction.
     */
    public final PatientRepository repository = new PatientRepository();
}

/*
 * ViewModel that owns one PatientRepository, created along with the model.
 */
package app.prescription.open;

import androidx.lifecycle.ViewModel;

import app.data.repository.home.PatientRepository;

public final class PatientViewModel extends ViewModel {

    public final PatientRepository repository = new PatientRepository();
}

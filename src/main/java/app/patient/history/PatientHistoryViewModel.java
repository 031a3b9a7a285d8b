/*
 * ViewModel that holds one ImageRepository, built when the model is constructed.
 */
package app.patient.history;

import app.data.repository.home.ImageRepository;

import androidx.lifecycle.ViewModel;

public final class PatientHistoryViewModel extends ViewModel {

    public final ImageRepository repository = new ImageRepository();

}

/*
 * Binds prescribed drugs (DrugPD) into item_prescribed_drugs rows with a serial number, brand,
 * strength, form, a dose line and duration; nothing here handles taps. Rows come from the
 * AsyncListDiffer's current list, which getItemCount also measures. Every findViewById result is
 * null-checked, so a layout without one of these ids only skips that field. Generic name and
 * condition are written but then hidden with GONE, so they take no space. A single string variable
 * is reused for the strength, form, condition and duration checks, and each assignment replaces
 * the previous value before it is tested.
 */
package app.drugs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.DrugPD;

import java.util.Objects;

import app.common.ResourceDiffCallback;

public final class PrescribedDrugAdapter extends RecyclerView.Adapter<PrescribedDrugAdapter.PrescribedDrugHolder> {

    public final AsyncListDiffer<DrugPD> differ = new AsyncListDiffer<>(this, new ResourceDiffCallback<>());

    @Override
    public PrescribedDrugAdapter.PrescribedDrugHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescribed_drugs, parent, false);
        return new PrescribedDrugAdapter.PrescribedDrugHolder(view);
    }

    @Override
    public void onBindViewHolder(PrescribedDrugAdapter.PrescribedDrugHolder holder, int position) {
        DrugPD drugPD = (DrugPD) differ.getCurrentList().get(position);
        TextView brandName = (TextView) holder.itemView.findViewById(R.id.brand_name);
        if (brandName != null) {
            brandName.setText(drugPD != null ? drugPD.getBrandName() : null);
        }
        TextView genericName = (TextView) holder.itemView.findViewById(R.id.generic_name);
        if (genericName != null) {
            genericName.setText(drugPD != null ? drugPD.getGenericName() : null);
        }
        genericName = (TextView) holder.itemView.findViewById(R.id.generic_name);
        if (genericName != null) {
            genericName.setVisibility(8);
        }
        String str = null;
        // A reused row starts with no strength, form or duration; each is set below only when usable.
        for (int id : new int[]{R.id.strength, R.id.form, R.id.duration}) {
            TextView field = (TextView) holder.itemView.findViewById(id);
            if (field != null) {
                field.setText("");
            }
        }
        // Strength is skipped when it is exactly "N/A", null or empty, which leaves the cleared
        // text; e.g. "250 mg" is shown.
        if (!Objects.equals(drugPD != null ? drugPD.getStrength() : null, "N/A")) {
            boolean empty;
            if (drugPD != null) {
                str = drugPD.getStrength();
            }
            if (str == null || str.length() == 0) {
                empty = true;
            } else {
                empty = false;
            }
            if (!empty) {
                TextView strength = (TextView) holder.itemView.findViewById(R.id.strength);
                if (strength != null) {
                    strength.setText(drugPD != null ? drugPD.getStrength() : null);
                }
            }
        }
        // Form follows the same rule as strength: it is shown only when non-empty and not "N/A".
        if (!Objects.equals(drugPD != null ? drugPD.getForm() : null, "N/A")) {
            boolean empty;
            if (drugPD != null) {
                str = drugPD.getForm();
            }
            if (str == null || str.length() == 0) {
                empty = true;
            } else {
                empty = false;
            }
            if (!empty) {
                TextView form = (TextView) holder.itemView.findViewById(R.id.form);
                if (form != null) {
                    form.setText(drugPD != null ? drugPD.getForm() : null);
                }
            }
        }
        boolean empty;
        if (drugPD != null) {
            str = drugPD.getCondition();
        }
        if (str == null || str.length() == 0) {
            empty = true;
        } else {
            empty = false;
        }
        TextView dose = (TextView) holder.itemView.findViewById(R.id.dose);
        // The condition is joined to the dose only if it is non-empty and is neither "N/A" nor the
        // literal text "null". For example, dose "1+0+1" and condition "after meal" give "1+0+1
        // --after meal", while condition "N/A" leaves just "1+0+1".
        if (!empty && !Objects.equals(drugPD != null ? drugPD.getCondition() : null, "N/A") && !Objects.equals(drugPD != null ? drugPD.getCondition() : null, "null")) {
            if (dose != null) {
                dose.setText((drugPD != null ? drugPD.getDoze() : null) + " --" + (drugPD != null ? drugPD.getCondition() : null));
            }
        } else {
            if (dose != null) {
                dose.setText(drugPD != null ? drugPD.getDoze() : null);
            }
        }
        TextView condition = (TextView) holder.itemView.findViewById(R.id.condition);
        if (condition != null) {
            // String.valueOf turns a null condition into the text "null" before the view is hidden
            // below.
            condition.setText(String.valueOf(drugPD != null ? drugPD.getCondition() : null));
        }
        condition = (TextView) holder.itemView.findViewById(R.id.condition);
        if (condition != null) {
            condition.setVisibility(8);
        }
        boolean empty1;
        // Duration follows the strength rule, so String.valueOf here only ever receives a
        // non-empty string.
        if (!Objects.equals(drugPD != null ? drugPD.getDuration() : null, "N/A")) {
            if (drugPD != null) {
                str = drugPD.getDuration();
            }
            if (str == null || str.length() == 0) {
                empty1 = true;
            } else {
                empty1 = false;
            }
            if (!empty1) {
                TextView duration = (TextView) holder.itemView.findViewById(R.id.duration);
                if (duration != null) {
                    duration.setText(String.valueOf(drugPD != null ? drugPD.getDuration() : null));
                }
            }
        }
        TextView serial = (TextView) holder.itemView.findViewById(R.id.serial);
        if (serial != null) {
            // The serial is the layout position plus one, so the first row reads "1." and the
            // third "3."; it comes from the holder's position at bind time, not from the DrugPD.
            serial.setText(String.valueOf(new StringBuilder().append(holder.getLayoutPosition() + 1).append(".").toString()));
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public final class PrescribedDrugHolder extends RecyclerView.ViewHolder {
        public PrescribedDrugHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Binds a list of Drugs into item_drugs rows showing brand, strength, generic name, dose, form, an
 * instruction and duration line, and optional advice. The list lives in the AsyncListDiffer, and
 * getItemCount reads the same current list, so the two agree after a new list is applied. Every
 * text view is rewritten on each bind, while the brand icon call happens only for a usable form.
 * Each bind attaches listeners built from the holder and the drug to the remove icon and to the
 * row.
 */
package app.drugs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.talrira.mDoctorPhysician.R;

import java.util.Objects;

import app.common.AppLogger;
import app.common.ResourceDiffCallback;
import app.model.Drugs;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import unnamed.DispatchClickListener;

public final class DrugAdapter extends RecyclerView.Adapter<DrugAdapter.DrugHolder> {
    /**
     * Public callbacks that start as null; nothing in this class invokes them directly.
     */
    public Function1<? super Drugs, Unit> onItemClick;
    public Function1<? super Drugs, Unit> onRemoveClick;

    public final AsyncListDiffer<Drugs> differ = new AsyncListDiffer<>(this, new ResourceDiffCallback<>());

    @Override
    public DrugAdapter.DrugHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drugs, parent, false);
        return new DrugAdapter.DrugHolder(view);
    }

    @Override
    public void onBindViewHolder(DrugAdapter.DrugHolder holder, int position) {
        // The position indexes the same current list whose size getItemCount reports.
        Drugs drug = (Drugs) differ.getCurrentList().get(position);
        View view = holder.itemView;
        TextView textView = (TextView) view.findViewById(R.id.tv_name_brand);
        textView.setText(drug != null ? drug.brandName : null);
        String str;
        if (drug != null) {
            str = drug.strength;
        } else {
            str = null;
        }
        boolean empty;
        // Strength counts as empty only when null or zero-length, so a value made of spaces passes
        // this check.
        if (str == null || str.length() == 0) {
            empty = true;
        } else {
            empty = false;
        }
        // Strength is written only when it is non-empty and not "N/A". Otherwise the view is
        // emptied, so a reused row does not keep the strength of the drug it showed before.
        if (!empty && !Objects.equals(drug != null ? drug.strength : null, "N/A")) {
            TextView textView2 = (TextView) view.findViewById(R.id.tv_strength_brand);
            textView2.setText(drug != null ? drug.strength : null);
        } else {
            ((TextView) view.findViewById(R.id.tv_strength_brand)).setText("");
        }
        TextView textView3 = (TextView) view.findViewById(R.id.tv_generic_brand);
        textView3.setText(drug != null ? drug.genericName : null);
        TextView textView4 = (TextView) view.findViewById(R.id.tv_dose_brand);
        // The dose is appended as it is, so "500 mg" gives "Dose: 500 mg". A null dose or null
        // drug gives "Dose: null", because StringBuilder appends null as that text.
        textView4.setText(new StringBuilder().append("Dose: ").append(drug != null ? drug.dose : null).toString());
        TextView textView5 = (TextView) view.findViewById(R.id.tv_form);
        textView5.setText(drug != null ? drug.form : null);
        String str2;
        if (drug != null) {
            str2 = drug.instruction;
        } else {
            str2 = null;
        }
        boolean empty2;
        if (str2 == null || str2.length() == 0) {
            empty2 = true;
        } else {
            empty2 = false;
        }
        // With a usable instruction, the day line shows it. A space and the duration are added
        // when the duration is non-blank and not "N/A", e.g. "After meal" and "7 days" give "After
        // meal 7 days". Without a usable instruction, only a usable duration is shown; with
        // neither, the day line is emptied.
        if (!empty2 && !Objects.equals(drug != null ? drug.instruction : null, "N/A")) {
            boolean blank3;
            TextView textView6 = (TextView) view.findViewById(R.id.tv_day_brand);
            String str3;
            if (drug != null) {
                str3 = drug.duration;
            } else {
                str3 = null;
            }
            // Duration uses isBlank, so whitespace such as "  " counts as missing, while the
            // instruction above only needs a length above zero.
            if (str3 == null || StringsKt.isBlank(str3)) {
                blank3 = true;
            } else {
                blank3 = false;
            }
            textView6.setText((blank3 || Objects.equals(drug != null ? drug.duration : null, "N/A")) ? (drug != null ? drug.instruction : null) : (drug != null ? drug.instruction : null) + ' ' + (drug != null ? drug.duration : null));
        } else {
            String str4;
            boolean blank4;
            if (drug != null) {
                str4 = drug.duration;
            } else {
                str4 = null;
            }
            if (str4 == null || StringsKt.isBlank(str4)) {
                blank4 = true;
            } else {
                blank4 = false;
            }
            if (!blank4 && !Objects.equals(drug != null ? drug.duration : null, "N/A")) {
                TextView textView7 = (TextView) view.findViewById(R.id.tv_day_brand);
                textView7.setText(drug != null ? drug.duration : null);
            } else {
                ((TextView) view.findViewById(R.id.tv_day_brand)).setText("");
            }
        }
        TextView textView8 = (TextView) view.findViewById(R.id.tv_advice_brand);
        String str5;
        if (drug != null) {
            str5 = drug.advice;
        } else {
            str5 = null;
        }
        int i;
        // Advice is blank when null or only whitespace. The view is then hidden with GONE (8),
        // otherwise shown with VISIBLE (0). The text is set in both cases.
        if (str5 == null || StringsKt.isBlank(str5)) {
            i = 1;
        } else {
            i = 0;
        }
        textView8.setVisibility(i != 0 ? 8 : 0);
        TextView textView9 = (TextView) view.findViewById(R.id.tv_advice_brand);
        textView9.setText(drug != null ? drug.advice : null);
        ((ImageView) view.findViewById(R.id.iv_brand_remove)).setOnClickListener(new DispatchClickListener(1, holder, drug));
        // The row gets its own listener, built with 0 (item click) where the remove icon's uses 1
        // (remove click). Both capture this holder and this drug.
        view.setOnClickListener(new DispatchClickListener(0, holder, drug));
        String str6;
        if (drug != null) {
            str6 = drug.form;
        } else {
            str6 = null;
        }
        boolean empty5;
        if (str6 == null || str6.length() == 0) {
            empty5 = true;
        } else {
            empty5 = false;
        }
        // The icon call needs a form that is non-empty and not "N/A", the same rule the brand list
        // uses.
        if (!empty5 && !Objects.equals(drug != null ? drug.form : null, "N/A")) {
            View itemView = holder.itemView;
            AppLogger.setBrandIcon(itemView, drug);
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public final class DrugHolder extends RecyclerView.ViewHolder {
        /**
         * Reference to the owning adapter, for code that holds only the holder.
         */
        public final DrugAdapter outer = DrugAdapter.this;

        public DrugHolder(View itemView) {
            super(itemView);
        }
    }
}

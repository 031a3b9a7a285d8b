/*
 * Shows brand search results as rows inflated from item_brands, one per SearchData in the
 * AsyncListDiffer's current list. getItemCount reads that same list, so callers change the rows by
 * giving the differ a new list. Each bind fills five text fields from the entry and calls
 * AppLogger.setBrandIcon when the form is usable. It then attaches a SearchItemClickListener,
 * which reaches onItemClick through the holder's adapter when the row is tapped.
 */
package app.drugs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.SearchData;

import java.util.Objects;

import app.common.AppLogger;
import app.common.ResourceDiffCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*Brand name Adapter*/
public final class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandHolder> {

    /**
     * Callback for a tapped row; it may stay null, and then taps do nothing. It is read when the
     * tap happens, so it can be assigned after rows are bound.
     */
    public Function1<? super SearchData, Unit> onItemClick;

    public final AsyncListDiffer<SearchData> differ = new AsyncListDiffer<>(this, new ResourceDiffCallback<>());

    @Override
    public BrandAdapter.BrandHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brands, parent, false);
        return new BrandAdapter.BrandHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandAdapter.BrandHolder holder, int position) {
        // A null entry leaves every text field below with null text, and the icon call is skipped.
        SearchData data = (SearchData) differ.getCurrentList().get(position);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_brand_form);
        textView.setText(data != null ? data.getForm() : null);
        textView = (TextView) holder.itemView.findViewById(R.id.tv_brand_name);
        textView.setText(data != null ? data.getBrandName() : null);
        textView = (TextView) holder.itemView.findViewById(R.id.tv_brand_generics);
        textView.setText(data != null ? data.getGenericName() : null);
        textView = (TextView) holder.itemView.findViewById(R.id.tv_brand_strength);
        textView.setText(data != null ? data.getStrength() : null);
        textView = (TextView) holder.itemView.findViewById(R.id.tv_brand_company_details);
        textView.setText(data != null ? data.getCompanyName() : null);
        String str = null;
        boolean empty;
        if (data != null) {
            str = data.getForm();
        }
        if (str == null || str.length() == 0) {
            empty = true;
        } else {
            empty = false;
        }
        // The icon call is skipped when the form is null, empty or exactly "N/A"; e.g. form
        // "Tablet" triggers it, form "N/A" does not.
        if (!empty && !Objects.equals(data != null ? data.getForm() : null, "N/A")) {
            AppLogger.setBrandIcon(holder.itemView, data);
        }
        holder.itemView.setOnClickListener(new SearchItemClickListener(holder, data));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public final class BrandHolder extends RecyclerView.ViewHolder {
        public BrandHolder(View itemView) {
            super(itemView);
        }

        /**
         * Gives the click listener a path from this holder back to the adapter that created it.
         */
        public BrandAdapter getBrandAdapter() {
            return BrandAdapter.this;
        }
    }
}

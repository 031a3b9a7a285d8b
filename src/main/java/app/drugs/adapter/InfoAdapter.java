/*
 * Lists Info entries as single-text rows and reports a tap, together with that row's text view,
 * through onInfoClick. Entries come from differ's current list. Each bind sets the name and
 * installs an InfoClickListener that looks up the callback again when the row is tapped.
 */
package app.drugs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ResourceDiffCallback;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.Info;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AsyncListDiffer<Info> differ =
            new AsyncListDiffer<>(
                    this, new ResourceDiffCallback<>());

    /**
     * Receives the tapped entry and its tv_item TextView, so a caller can change the row's text in
     * place. If it is null, taps are ignored.
     */
    public Function2<? super Info, ? super TextView, Unit> onInfoClick;

    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position; rows 0 and 1 never share a recycled view.
     */
    @Override
    public int getItemViewType(int index) {
        return index;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InfoAdapter.InfoViewHolder holder = (InfoAdapter.InfoViewHolder)viewHolder;
        Info info = this.differ.getCurrentList().get(position);
        View itemView = (View)holder.itemView;
        TextView itemText = (TextView)itemView.findViewById(R.id.tv_item);
        itemText.setText(info != null ? info.getName() : null);
        holder.itemView.setOnClickListener((new InfoClickListener(holder, info)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new InfoAdapter.InfoViewHolder(v);
    }

    public final class InfoViewHolder extends RecyclerView.ViewHolder {
        public InfoViewHolder(View itemView) {
            super(itemView);
        }

        public InfoAdapter getAdapter() {
            return InfoAdapter.this;
        }
    }
}

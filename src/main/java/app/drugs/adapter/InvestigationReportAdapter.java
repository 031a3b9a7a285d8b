/*
 * Lists investigation reports as rows with a zoomable image and the investigation name, using the
 * item_images layout it shares with the diagnostic image list. differ holds the list behind
 * getItemCount and every bind. A row with a relative url has its image fetched by
 * AppLogger.loadImage from the configured base plus telemedicine/. A row without one has its Glide
 * request cleared so it does not show a previous item's picture. The layout's delete button is
 * hidden on every bind.
 */
package app.drugs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.common.AppLogger;
import app.common.ResourceDiffCallback;

import com.talrira.mDoctorPhysician.MDoctorPhysician;
import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.DataIR;

import ozaydin.serkan.com.image_zoom_view.ImageViewZoom;

public final class InvestigationReportAdapter extends RecyclerView.Adapter {
    /**
     * Reading both the count and the bound item from this one list keeps positions consistent
     * after each diff.
     */
    public final AsyncListDiffer<DataIR> differ =
            new AsyncListDiffer<>(
                    this, new ResourceDiffCallback<>());

    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast checks that the holder came from this adapter's onCreateViewHolder; a holder of
        // another type would throw ClassCastException.
        RecyclerView.ViewHolder h = (InvestigationReportAdapter.InvestigationReportViewHolder)holder;
        DataIR item = this.differ.getCurrentList().get(position);
        String url = item != null ? item.getUrl() : null;
        // A null or empty url skips the image load and clears the image view.
        boolean noUrl = url == null || url.length() == 0;

        if (!noUrl) {
            View itemView = h.itemView;
            ImageViewZoom imageView = (ImageViewZoom)itemView.findViewById(R.id.d_images);
            // The stored url is a path appended to the telemedicine image base (setting images.base).
            String imageUrl = System.getProperty("images.base", "https://images.example/") + "telemedicine/" + (item != null ? item.getUrl() : null);
            // For a stored url of report.png, the loaded address is the base followed by
            // telemedicine/report.png.
            AppLogger.loadImage(imageView, imageUrl);
        } else {
            // Cancels a load still running for the item this row showed before, and empties the view
            Glide.with(MDoctorPhysician.getAppContext()).clear((View) h.itemView.findViewById(R.id.d_images));
        }

        View nameItemView = h.itemView;
        TextView nameView = (TextView)nameItemView.findViewById(R.id.image_name);
        // With a null item or name, setText shows an empty name.
        nameView.setText(item != null ? item.getInvName() : null);
        {
            View deleteItemView = h.itemView;
            TextView deleteButton = (TextView)deleteItemView.findViewById(R.id.delete_button);
            deleteButton.setVisibility(8);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false);
        InvestigationReportViewHolder res = new InvestigationReportAdapter.InvestigationReportViewHolder(v);
        return (RecyclerView.ViewHolder)res;
    }

    public final class InvestigationReportViewHolder extends RecyclerView.ViewHolder {
        public InvestigationReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}

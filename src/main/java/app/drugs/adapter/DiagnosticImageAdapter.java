/*
 * Shows diagnostic images in rows, each with a zoomable image loaded from a relative url and the
 * disease name under it. The list lives in differ, which feeds both the item count and each bind.
 * A row with a url gets its image through AppLogger.loadImage. A row without one has any pending
 * Glide load cleared, so a recycled row does not show an earlier item's image. The row's delete
 * button is hidden on every bind.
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
import com.talrira.mDoctorPhysician.data.models.responses.DataDI;

import ozaydin.serkan.com.image_zoom_view.ImageViewZoom;

public final class DiagnosticImageAdapter extends RecyclerView.Adapter {
    /**
     * Current list read by getItemCount and onBindViewHolder; new lists are submitted to it by the
     * caller.
     */
    public final AsyncListDiffer<DataDI> differ =
            new AsyncListDiffer<>(
                    this, new ResourceDiffCallback<>());

    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes DiagnosticImageViewHolder; after
        // it, the holder is used only as a plain ViewHolder.
        RecyclerView.ViewHolder h = (DiagnosticImageAdapter.DiagnosticImageViewHolder)holder;
        DataDI item = this.differ.getCurrentList().get(position);
        String url = item != null ? item.getUrl() : null;
        // A null or empty url skips the image load and clears the image view.
        boolean noUrl = url == null || url.length() == 0;

        if (!noUrl) {
            View itemView = h.itemView;
            ImageViewZoom imageView = (ImageViewZoom)itemView.findViewById(R.id.d_images);
            // The stored url is a path relative to the telemedicine image base (setting images.base),
            // so it is appended rather than used as is.
            String imageUrl = System.getProperty("images.base", "https://images.example/") + "telemedicine/" + (item != null ? item.getUrl() : null);
            // For a stored url of scan.png, the request goes to the configured base followed by
            // telemedicine/scan.png.
            AppLogger.loadImage(imageView, imageUrl);
        } else {
            // Cancels a load still running for the item this row showed before, and empties the view
            Glide.with(MDoctorPhysician.getAppContext()).clear((View) h.itemView.findViewById(R.id.d_images));
        }

        View nameItemView = h.itemView;
        TextView nameView = (TextView)nameItemView.findViewById(R.id.image_name);
        // A null item or name leaves the text view empty, since TextView shows null as empty text.
        nameView.setText(item != null ? item.getDiseaseName() : null);
        View deleteItemView = h.itemView;
        TextView deleteButton = (TextView)deleteItemView.findViewById(R.id.delete_button);
        // 8 is View.GONE, so the delete button from the shared item_images layout is removed from
        // every row this adapter binds.
        deleteButton.setVisibility(8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false);
        return new DiagnosticImageAdapter.DiagnosticImageViewHolder(v);
    }

    public final class DiagnosticImageViewHolder extends RecyclerView.ViewHolder {
        public DiagnosticImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}

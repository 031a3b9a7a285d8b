/*
 * Click listener for a brand row that passes the row's SearchData to the owning adapter's
 * onItemClick callback.
 */
package app.drugs.adapter;

import android.view.View;

import com.talrira.mDoctorPhysician.data.models.responses.SearchData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchItemClickListener implements View.OnClickListener {

    public final SearchData data;

    @Override
    public final void onClick(View v) {
        // The callback is looked up on every click, and a null callback makes the tap do nothing.
        Function1<? super SearchData, Unit> onItemClick = holder.getBrandAdapter().onItemClick;
        if (onItemClick != null) {
            onItemClick.invoke(data);
        }
    }

    public final BrandAdapter.BrandHolder holder;

    public SearchItemClickListener(BrandAdapter.BrandHolder holder, SearchData data) {
        this.holder = holder;
        this.data = data;
    }
}

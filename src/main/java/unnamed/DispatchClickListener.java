/*
 * Click listener for a drug list row that passes the row's drug to one of the owning adapter's
 * optional callbacks. Action 0 goes to the item-click callback and action 1 to the remove
 * callback. When the chosen callback is unset, the click does nothing.
 */
package unnamed;

import android.view.View;

import app.model.Drugs;
import app.drugs.adapter.DrugAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchClickListener implements View.OnClickListener {
    public final int action;
    public final Object holder;
    public final Object drug;

    public DispatchClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.holder = obj;
        this.drug = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The callback is read through the holder's outer adapter at click time, so one
                // assigned after the row was bound is still used.
                Function1<? super Drugs, Unit> onItemClick = ((DrugAdapter.DrugHolder) this.holder).outer.onItemClick;
                if (onItemClick != null) {
                    Object obj = this.drug;
                    // A null drug throws here, but only when a callback is set.
                    Intrinsics.checkNotNull(obj);
                    onItemClick.invoke((Drugs) obj);
                    return;
                }
                return;
            case 1:
                Function1<? super Drugs, Unit> onRemoveClick = ((DrugAdapter.DrugHolder) this.holder).outer.onRemoveClick;
                if (onRemoveClick != null) {
                    Object removed = this.drug;
                    Intrinsics.checkNotNull(removed);
                    onRemoveClick.invoke((Drugs) removed);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}

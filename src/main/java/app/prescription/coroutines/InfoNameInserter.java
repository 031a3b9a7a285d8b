/*
 * Function called with a chosen Info item and the TextView that showed it. It colours that view
 * green and adds the item's name to a multi-autocomplete field as a comma-separated list.
 */
package app.prescription.coroutines;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.data.models.responses.Info;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InfoNameInserter extends Lambda<Unit> implements Function2<Info, TextView, Unit> {
    public final MultiAutoCompleteTextView textField;

    public InfoNameInserter(MultiAutoCompleteTextView multiAutoCompleteTextView) {
        super(2);
        this.textField = multiAutoCompleteTextView;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Info item, TextView view) {
        Info info = (Info) item;
        TextView textView = (TextView) view;
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(textView, "textView");
        // The colour is set on every call, and nothing here sets it back.
        textView.setTextColor(Color.parseColor("#43A047"));
        // Names are collected as a comma-separated list
        if (TextUtils.isEmpty(this.textField.getText())) {
            this.textField.setText(info.getName());
        } else {
            MultiAutoCompleteTextView multiAutoCompleteTextView = this.textField;
            // With field text "A" and name "B" the result is "A,B". No space is added, and a name
            // already present is appended again.
            multiAutoCompleteTextView.setText(((Object) multiAutoCompleteTextView.getText()) + "," + info.getName());
        }
        return Unit.INSTANCE;
    }
}

package app.prescription.coroutines;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.data.models.responses.Info;

import p.h_2;
import p.l.b.d;
import p.l.b.e;

public final class InfoNameInserter extends e implements p.l.a.c<Info, TextView, h_2> {
    public final MultiAutoCompleteTextView textField;

    public InfoNameInserter(MultiAutoCompleteTextView multiAutoCompleteTextView) {
        super(2);
        this.textField = multiAutoCompleteTextView;
    }

    @Override // p.l.a.c
    public Object invoke(Object item, Object view) {
        Info info = (Info) item;
        TextView textView = (TextView) view;
        d.e(info, "info");
        d.e(textView, "textView");
        textView.setTextColor(Color.parseColor("#43A047"));
        // Names are collected as a comma-separated list
        if (TextUtils.isEmpty(this.textField.getText())) {
            this.textField.setText(info.getName());
        } else {
            MultiAutoCompleteTextView multiAutoCompleteTextView = this.textField;
            multiAutoCompleteTextView.setText(((Object) multiAutoCompleteTextView.getText()) + "," + info.getName());
        }
        return h_2.a;
    }
}

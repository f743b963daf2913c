/*
 * Captures a BaseActivity, a ValueSubject and a string so that a dialog button click can pass all
 * three, plus the dialog and button index, to BaseActivityKt.onMigrateDialogClick.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pelnolio.iotconnect.BaseActivity;
import com.pelnolio.iotconnect.BaseActivityKt;
import com.lightningkite.rx.ValueSubject;

public final class ValueSubjectDialogClick implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final String text;
    public final ValueSubject subject;

    /**
     * The constructor takes the subject before the text, but onMigrateDialogClick receives
     * subject, activity and then text.
     */
    public ValueSubjectDialogClick(BaseActivity baseActivity, ValueSubject valueSubject, String str) {
        this.subject = valueSubject;
        this.activity = baseActivity;
        this.text = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseActivityKt.onMigrateDialogClick(this.subject, this.activity, this.text, dialogInterface, i);
    }
}

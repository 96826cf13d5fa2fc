// Stand-in for the support library's alert dialog (android.support.v7.app.d, shortened name), over
// the framework's AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class d extends AlertDialog {

    d(Context context, int theme) {
        super(context, theme);
    }

    /** Builder: the dialog is set up as the calls come and handed out by b(). */
    public static class a {
        private final d dialog;

        public a(Context context) {
            this(context, 0);
        }

        public a(Context context, int theme) {
            dialog = new d(context, theme);
        }

        public a a(int icon) {
            dialog.setIcon(icon);
            return this;
        }

        public a a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public a a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public a c(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEUTRAL, text, listener);
            return this;
        }

        public d b() {
            return dialog;
        }
    }
}

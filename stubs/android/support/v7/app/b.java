// Stand-in for the shrunk name of the support library's AlertDialog; b.a is its Builder, whose
// short members hand on to setTitle, setMessage, setIcon, setPositiveButton, setNegativeButton and
// show.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class b {

    public static class a extends AlertDialog.Builder {

        public a(Context context) {
            super(context);
        }

        public a a(int titleId) {
            setTitle(titleId);
            return this;
        }

        public a a(CharSequence title) {
            setTitle(title);
            return this;
        }

        public a b(CharSequence message) {
            setMessage(message);
            return this;
        }

        public a c(int iconId) {
            setIcon(iconId);
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog c() {
            return show();
        }
    }
}

// Stand-in for the data binding adapters' android.databinding.adapters.TextViewBindingAdapter
// (not served from Maven Central): sets a bound text, leaving the view alone when it already
// shows the same characters.
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Unlike the library, Spanned text too is compared by characters alone.
        if (text != null && oldText != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}

/*
 * Shows a message in a separately built AlertDialog, replacing its window content with a custom
 * layout that holds one text view.
 */
package net.dravator.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import net.dravator.aizhoukou.activity.R;

public class MyAlertDialog extends AlertDialog {
    private Context context;
    private AlertDialog alertDialog;

    public MyAlertDialog(Context context) {
        super(context);
        this.context = context;
        if (alertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialog = alertDialogBuilder.create();
        }
    }


    public void showDialog(String str) {

        if (alertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialog = alertDialogBuilder.create();
        }
        // The layout is set only after show, because the dialog installs its own content on first
        // show and would replace any layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.input_alertview_layout);

        ((Activity) context).getWindowManager();
        TextView textview = (TextView) window.findViewById(R.id.textview);
        textview.setText(str);
    }




}

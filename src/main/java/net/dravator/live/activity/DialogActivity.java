/*
 * Shows the report-type dialog as soon as the screen is created and forwards the tap. The ids read
 * from the intent are reissued in a bundle, with liveId as a long. The dialog's dismiss listener
 * ends this screen, so any tap either launches a publish screen and then closes, or just closes.
 */
package net.dravator.live.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.view.PublishReportDialog;

/**
 * Entry from the news app's live pages: offers the three kinds of report for the live "liveId"
 * (sent as a String) of the company "CompanyId" and opens the chosen publish screen with them.
 * Closing the choice closes this screen.
 */
public class DialogActivity extends BaseActivity {
    private PublishReportDialog publishReportDialog;
    private long liveId;
    private String companyId;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_dialog;
    }

    @Override
    public void onActivityCreatedCallBack() {
        // liveId arrives as a String. A missing or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        liveId = Long.parseLong(getIntent().getStringExtra("liveId"));
        companyId = getIntent().getStringExtra("CompanyId");

        publishReportDialog = new PublishReportDialog(this, publishOnClick);
        publishReportDialog.setButtonText("图文报道", "视频报道", "音频报道");
        publishReportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        publishReportDialog.show();
    }

    private View.OnClickListener publishOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Put as a long because PublishPicsReportActivity reads it with getLongExtra.
            bundle.putLong("liveId", liveId);
            bundle.putString("CompanyId", companyId);
            switch (v.getId()) {
                case R.id.btn_publish_pics:
                    launcherActivity(DialogActivity.this, PublishPicsReportActivity.class, bundle);
                    break;
                case R.id.btn_publish_videos:
                    launcherActivity(DialogActivity.this, PublishVideoReportActivity.class, bundle);
                    break;
                case R.id.btn_publish_voice:
                    launcherActivity(DialogActivity.this, PublishAudioReportActivity.class, bundle);
                    break;
                default:
                    break;
            }
            // Dismissing runs the listener above, which finishes this screen after the chosen one
            // has been started. An unknown id just closes it.
            publishReportDialog.dismiss();
        }
    };
}

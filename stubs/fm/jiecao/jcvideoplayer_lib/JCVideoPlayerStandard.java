// Stand-in for the jiecao video player's fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard (the
// served versions lack this API): the JCVideoPlayer with its title across the top and a spinner
// while the video loads.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Unlike the library's class, which inflates a layout that also holds a thumbnail image, a back
 * button and a bottom progress bar, this stub builds only a title and a loading spinner in code.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    protected TextView titleTextView;
    protected ProgressBar loadingProgressBar;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        titleTextView.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        setStateAndUi(CURRENT_STATE);
    }

    @Override
    public void setUp(String url, Object... objects) {
        super.setUp(url, objects);
        titleTextView.setText(this.objects.length > 0 && this.objects[0] != null ? this.objects[0].toString() : "");
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        }
    }
}

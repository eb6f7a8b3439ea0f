// Stand-in for an ad SDK's full-screen ad screen: a plain screen with the ad's headline and a close button.
// Closing it (button or back) reports the dismissal to the callback handed over by the stand-in ad's show().
package adstandin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAdActivity extends Activity {
    private static FullScreenContentCallback pending;
    private FullScreenContentCallback callback;

    public static void show(Activity from, String headline, FullScreenContentCallback callback) {
        pending = callback;
        from.startActivity(new Intent(from, FullScreenAdActivity.class).putExtra("headline", headline));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("headline"));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        root.addView(text);
        root.addView(close);
        setContentView(root);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (isFinishing()) return;
        finish();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}

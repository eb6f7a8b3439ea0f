/*
 * Fourth intro step inflates its own layout and sets only the step-four indicator image. Its next
 * button opens the fifth intro screen and finishes this one with a fade, so the step cannot be
 * revisited with back.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.lanlevio.document.reader.my.pdf.R;

public class MyPDFMainIntroApp4Activity extends Activity {
    private TextView tv_next_intro;

    private ImageView  iv_step_intro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypdf_activity_main_intro_4);


        tv_next_intro = findViewById(R.id.tv_next_intro);

        iv_step_intro = findViewById(R.id.iv_step_intro);

        // Only the step image is set here; this screen sets no title or main picture in code,
        // unlike the steps that share the common intro layout.
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.mypdf_step4));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPDFMainIntroApp4Activity.this, MyPDFMainIntroApp5Activity.class);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.custom_fade_in, R.anim.custom_fade_out);
            }
        });


    }

}

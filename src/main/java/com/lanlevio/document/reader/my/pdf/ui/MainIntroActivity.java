/*
 * Runs an onboarding pager. A ViewPager2 fed by IntroAdapter shows the slides. Next moves forward
 * one page, and on the last page it opens MyPDFMainIntroAppActivity and finishes. Skip makes that
 * same jump from any page. A page-change callback relabels Next as "Get Started" on the final
 * slide.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import com.lanlevio.document.reader.my.pdf.R;

public class MainIntroActivity extends FragmentActivity {
    private ViewPager2 viewPager;
    private Button btnNext, btnSkip;
    private IntroAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro);

        viewPager = findViewById(R.id.view_pager);
        btnNext = findViewById(R.id.btn_next);
        btnSkip = findViewById(R.id.btn_skip);

        adapter = new IntroAdapter(this);
        viewPager.setAdapter(adapter);

        // Next button logic
        btnNext.setOnClickListener(v -> {
            int currentItem = viewPager.getCurrentItem();
            // getItemCount() - 1 is the last index. With a count of 5, pages 0 to 3 advance and
            // page 4 launches the main screen.
            if (currentItem < adapter.getItemCount() - 1) {
                viewPager.setCurrentItem(currentItem + 1);
            } else {
                // Last page - continue to the app
                Intent intent = new Intent(MainIntroActivity.this, MyPDFMainIntroAppActivity.class);
                startActivity(intent);
                // Finishing removes the intro from the back stack, so Back from the next screen
                // does not return here.
                finish(); // Close intro screen
            }
        });

        // Skip button logic
        btnSkip.setOnClickListener(v -> {
            Intent intent = new Intent(MainIntroActivity.this, MyPDFMainIntroAppActivity.class);
            startActivity(intent);
            finish(); // Close intro screen
        });

        // Dynamic button text (Show "Get Started" on last slide)
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // This uses the same last-index test as the Next handler, so the label and the
                // button's behavior change on the same page.
                if (position == adapter.getItemCount() - 1) {
                    btnNext.setText("Get Started");
                } else {
                    btnNext.setText("Next");
                }
            }
        });
    }
}

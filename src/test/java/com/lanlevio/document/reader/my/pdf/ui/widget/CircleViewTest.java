/*
 * Inflates circle_item at mdpi, where one dp is one pixel, so the radius and padding set in the
 * layout can be compared as plain numbers. It then checks that setMaxProgress(0.5f) lowers the
 * reported radius from 6 to 5.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import com.lanlevio.document.reader.my.pdf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class CircleViewTest {
    @Test
    public void readsTheLayoutsAttributesThroughThePinnedStyleable() {
        // The application context inflates the layout without an activity; the null parent means
        // no layout params from a parent are applied.
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.circle_item, null);
        CircleView circle = root.findViewById(R.id.circle);

        // The 0.01 tolerance absorbs float rounding in the dimension conversion.
        assertEquals(6f, circle.getCircleRadius(), 0.01f);
        assertEquals(2f, circle.getPadding(), 0.01f);
        circle.setMaxProgress(0.5f);
        assertEquals(5f, circle.getCircleRadius(), 0.01f);
    }
}

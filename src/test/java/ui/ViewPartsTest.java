/*
 * Tests two views of the ui package on their own, built from the application context with no
 * activity. The native graphics mode lets drawing into a Bitmap produce real pixels, which the
 * scrim test reads back.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ring.sltnm.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPartsTest {

    @Test
    public void clearButtonFollowsTheTextAndAnErrorLastsUntilTwoCharacters() {
        // The clear button starts invisible on empty text and shows once there is any.
        ClearableEditText box = new ClearableEditText(RuntimeEnvironment.getApplication());
        EditText field = box.getEditText();
        assertEquals(View.INVISIBLE, box.getClearButton().getVisibility());
        field.setText("a");
        assertEquals(View.VISIBLE, box.getClearButton().getVisibility());
        // The error survives a one-character text ("b" replaces "a") and is cleared when append
        // makes "bc", two characters; the clear button then empties the text and hides itself
        // again.
        field.setError("hata");
        field.setText("b");
        assertEquals("hata", field.getError().toString());
        field.append("c");
        assertNull(field.getError());
        box.getClearButton().performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, box.getClearButton().getVisibility());
    }

    @Test
    public void scrimCoversTheInsetsOnFourEdgesAndTheCallbackGetsThem() {
        // The scrim colour comes in through the insetForeground attribute, built as an
        // AttributeSet since no layout XML is inflated.
        ScrimInsetsFrameLayout frame = new ScrimInsetsFrameLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "@color/scrim").build());
        List<Rect> seen = new ArrayList<>();
        frame.setOnInsetsCallback(seen::add);
        // Insets of left 4, top 10, right 6, bottom 20: the call is expected to report them
        // consumed, pass the same values to the callback, and make the frame stop skipping its own
        // drawing.
        assertTrue(frame.fitSystemWindows(new Rect(4, 10, 6, 20)));
        assertEquals(new Rect(4, 10, 6, 20), seen.get(0));
        assertFalse(frame.willNotDraw());
        frame.layout(0, 0, 100, 200);
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        int scrim = frame.getResources().getColor(R.color.scrim);
        // Probes on the 100x200 frame: y 5 lies in the top band 0 to 10, y 190 in the bottom band
        // 180 to 200, x 2 in the left band 0 to 4, x 97 in the right band 94 to 100, and the
        // centre stays transparent, 0.
        assertEquals(scrim, bitmap.getPixel(50, 5));
        assertEquals(scrim, bitmap.getPixel(50, 190));
        assertEquals(scrim, bitmap.getPixel(2, 100));
        assertEquals(scrim, bitmap.getPixel(97, 100));
        assertEquals(0, bitmap.getPixel(50, 100));
    }
}

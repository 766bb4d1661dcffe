/*
 * Robolectric tests for BaseDialog's builder. They check which layout sections show for the
 * content given, how button listeners interact with auto-dismiss, and when scroll indicators
 * appear. Every dialog is built on this instance's activity and checked by view id.
 */
package net.syvilor.themechat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syvilor.themechat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity that setup()
     * has driven to resumed.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Fails on the first id whose view has another visibility; an id that is not in the layout
     * gives findViewById null and a NullPointerException.
     */
    private static void assertVisibility(Dialog dialog, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, dialog.findViewById(id).getVisibility());
        }
    }

    @Test
    public void sectionsShowOnlyWithContent() {
        View custom = new View(activity);
        // Every section is filled, so every panel, gap and button is expected to be visible.
        Dialog full = new BaseDialog.Builder(activity).setTitle("Title").setMessage("Message")
                .setSubMessage("Sub").setIcon(new ColorDrawable(0xff000000)).setCustomView(custom)
                .setPositiveButton("Yes", null).setNegativeButton("No", null).show();
        assertEquals("Title", ((TextView) full.findViewById(android.R.id.title)).getText().toString());
        TextView message = full.findViewById(android.R.id.message);
        assertEquals("Message", message.getText().toString());
        assertEquals(Typeface.BOLD, message.getTypeface().getStyle());
        TextView subMessage = full.findViewById(R.id.sub_message);
        assertEquals("Sub", subMessage.getText().toString());
        // The sub-message colour depends on the other content: gray_400 here, but red_400 in the
        // bare dialog below, which has nothing else shown.
        assertEquals(activity.getColor(R.color.gray_400), subMessage.getCurrentTextColor());
        // The custom view must sit directly in the custom frame, not inside a wrapper.
        assertSame(full.findViewById(R.id.custom), custom.getParent());
        assertEquals("No", ((TextView) full.findViewById(android.R.id.button2)).getText().toString());
        assertVisibility(full, View.VISIBLE, android.R.id.title, R.id.icon, R.id.image_title_gap, R.id.contentPanel,
                R.id.sub_message, R.id.image_custom_gap, R.id.customPanel, android.R.id.button2, R.id.button_gap, android.R.id.button1);
        // The spacer for a dialog without a message stays hidden because a message is set.
        assertVisibility(full, View.GONE, R.id.textSpacerNoMessage);

        // An empty title counts as no title. With no icon, custom view or buttons, the title,
        // gaps, panels and whole button panel are all expected to be gone.
        Dialog bare = new BaseDialog.Builder(activity).setTitle("").setSubMessage("Sub").create();
        assertVisibility(bare, View.GONE, android.R.id.title, R.id.icon, R.id.image_title_gap, R.id.contentPanel,
                R.id.image_custom_gap, R.id.customPanel, R.id.buttonPanel);
        // There is no message, so the no-message spacer shows instead.
        assertVisibility(bare, View.VISIBLE, R.id.textSpacerNoMessage);
        subMessage = bare.findViewById(R.id.sub_message);
        assertEquals(activity.getColor(R.color.red_400), subMessage.getCurrentTextColor());
    }

    @Test
    public void buttonsCallTheirListenerAndDismissWhenAutoDismissIsOn() {
        List<Integer> clicks = new ArrayList<>();
        // Records which button was pressed; the dismiss listener records 0, so the list shows the
        // click happening before the dismiss.
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        Dialog dismissing = new BaseDialog.Builder(activity).setOnDismissListener(dialog -> clicks.add(0))
                .setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
        dismissing.findViewById(android.R.id.button2).performClick();
        // Idles the main looper so that any dismissal work queued by the click runs before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dismissing.isShowing());

        // Auto-dismiss is off and there is no negative button, so that button and its gap are
        // expected to be gone and the dialog stays open after a click.
        Dialog staying = new BaseDialog.Builder(activity).setPositiveButton("Yes", listener).setAutoDismiss(false).show();
        assertVisibility(staying, View.GONE, android.R.id.button2, R.id.button_gap);
        staying.findViewById(android.R.id.button1).performClick();
        assertTrue(staying.isShowing());
        // Expected order is negative (-2), the dismiss listener's 0, then positive (-1); the
        // staying dialog adds no 0 because it has no dismiss listener.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE, 0, DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void scrollIndicatorsNeedTitleAboveAndButtonsBelow() {
        // 300 lines overflow the scroll view, so scrolling is possible in both dialogs.
        String longMessage = "line\n".repeat(300);
        Dialog framed = new BaseDialog.Builder(activity).setTitle("Title").setMessage(longMessage)
                .setPositiveButton("Yes", null).show();
        Dialog bare = new BaseDialog.Builder(activity).setMessage(longMessage).show();
        // Runs work queued by show() on the main looper before the scroll views are scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : new Dialog[] {framed, bare}) {
            // Scrolling down 100 pixels leaves content both above and below the view, so either
            // indicator could apply.
            dialog.findViewById(R.id.scrollView).scrollTo(0, 100);
        }
        // With a title and buttons both indicators show; the bare dialog has neither, and both
        // stay gone even though it scrolls.
        assertVisibility(framed, View.VISIBLE, R.id.scrollIndicatorUp, R.id.scrollIndicatorDown);
        assertVisibility(bare, View.GONE, R.id.scrollIndicatorUp, R.id.scrollIndicatorDown);
    }
}

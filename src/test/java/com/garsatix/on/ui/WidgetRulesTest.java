/*
 * Robolectric tests of input rules in two widgets, the verify code boxes and the wheels, checked
 * through the screens that use them. The code test starts PhoneVerifyActivity with a known
 * expected code and types into the boxes' EditText. Only a complete code is judged: a right one
 * moves on, and a wrong one shows the error. The wheel test flings the year wheel of
 * InfoBirthActivity with raw touch events and reads the birth date the next button stores.
 */
package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.widget.verify.VerifyCodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubs.host.Host;

/** The input rules of the code boxes and the wheels, as the screens that use them apply them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void verifyCodeBoxesJudgeOnlyAFullCode() {
        // The account, area and expected code come in through these extras; 1234 is the code the
        // screen accepts.
        Intent intent = new Intent(Host.app(), PhoneVerifyActivity.class)
                .putExtra("KEY-ACCOUNT", "5550101").putExtra("KEY-AREA", "+1").putExtra("KEY-VERIFY", "1234");
        Host.launch(PhoneVerifyActivity.class, intent);
        EditText input = ((VerifyCodeView) Host.view(R.id.verify_phone_code)).getEditText();
        View error = Host.view(R.id.verify_phone_error);

        // Three digits are not a full code, so no error shows.
        input.setText("124");
        Host.idle(100);
        assertTrue(error.getVisibility() != View.VISIBLE);
        // Four wrong digits show the error, and the screen stays.
        input.setText("1243");
        Host.idle(100);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(PhoneVerifyActivity.class, Host.current().getClass());
        // Removing a digit hides the error again.
        input.setText("124");
        Host.idle(100);
        assertTrue(error.getVisibility() != View.VISIBLE);
        input.setText("1234");
        // The right code moves on to PasswordActivity once 300 ms have passed.
        Host.idle(300);
        assertEquals(PasswordActivity.class, Host.current().getClass());
    }

    @Test
    public void aWheelDraggedPastItsEndSelectsTheLastItem() {
        Host.launch(InfoBirthActivity.class);
        View year = Host.view(R.id.info_year_wv);
        long t = SystemClock.uptimeMillis();
        float x = year.getWidth() / 2f, y = year.getHeight() / 2f;
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Each move goes 2000 px further up, 40,000 px in all, far beyond the wheel's last
            // item, so the wheel must stop at its end.
            year.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 2000, 0));
        }
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 40000, 0));
        // 3000 ms lets the fling settle before the choice is read.
        Host.idle(3000);
        Host.click(R.id.btn_birth_next);
        // The youngest year on the wheel is this year; month and day keep their defaults.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-07-01", UserPrf.getBirth(Host.app()));
        assertEquals(InfoHeightActivity.class, Host.current().getClass());
    }
}

/*
 * Robolectric test of the user's redemption list against the StandIn server. Tapping a physical
 * reward shows a dialog holding a QR code image, which is closed before the next tap. Tapping a
 * redeemed self-study book starts its detail screen with that book's id.
 */
package cn.drarovik.ccstudentsclient.business.energyreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.learnmyselfcourse.LearnMyselfDetailActivity;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** My redemptions: a real reward is fetched with its QR code, an unlocked book opens. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeListTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The name's TextView sits two levels below the tappable row, so its grandparent is clicked;
     * settle lets the tap's work finish.
     */
    private static void tap(ExchangeListActivity mine, String reward) throws InterruptedException {
        ((View) Screens.text(mine.getWindow().getDecorView(), reward).getParent().getParent()).performClick();
        Screens.settle();
    }

    @Test
    public void aRealRewardShowsItsCodeAndAnUnlockedBookOpens() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        ExchangeListActivity mine = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeListActivity.class));
        tap(mine, "Pencil case");
        ImageView code = Screens.dialog().findViewById(R.id.iv_code);
        // The code image must have been rendered into a bitmap, not left empty.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The dialog is closed first so the next tap reaches the list beneath it.
        Screens.dialog().findViewById(R.id.tvConfirm).performClick();
        Screens.settle();

        tap(mine, "Self-study: English Grade 4 Book A");
        Intent book = Screens.next();
        assertEquals(LearnMyselfDetailActivity.class.getName(), book.getComponent().getClassName());
        // The detail screen is told which book to open through the "bookId" extra.
        assertEquals("b1", book.getStringExtra("bookId"));
    }
}

/*
 * Robolectric test of the energy and reward screens against the StandIn server. It opens the grid,
 * reaches a reward's detail by tapping the cell that holds its name, and tries to redeem it three
 * times. The outcomes are told apart by the title of the latest alert dialog and checked against
 * the server's "users" and "exchanges" records. The sequence covers a refusal before the grant, a
 * paid redemption after it, and a refusal for too little energy.
 */
package cn.drarovik.ccstudentsclient.business.energyreward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Energy and rewards (opened from the home tab's gift): the energy, the grid, redeeming behind the gate and the energy check. */
@RunWith(RobolectricTestRunner.class)
public class EnergyRewardTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The name's TextView sits two levels below the tappable cell, so its grandparent is clicked.
     * Screens.next takes the started intent, and Screens.open builds the detail screen from it.
     */
    private static RewardDetailActivity detail(Activity grid, String reward) throws Exception {
        ((View) Screens.text(grid.getWindow().getDecorView(), reward).getParent().getParent()).performClick();
        return Screens.open(Screens.next());
    }

    /**
     * Every step's outcome here is a dialog, and only its title is compared.
     */
    private static String latestTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void aRewardIsRedeemedOnceGrantedAndRefusedWithoutEnoughEnergy() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        EnergyRewardActivity a = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EnergyRewardActivity.class));
        // The logged-in user starts with 120 energy.
        assertEquals("120", a.tvNum.getText().toString());
        RewardDetailActivity book = detail(a, "Story book");
        assertEquals("100", book.<android.widget.TextView>findViewById(R.id.tv_cost).getText().toString());
        Screens.click(book, R.id.tv_exchange);
        assertEquals("提示", latestTitle()); // not paid for
        // The refusal wrote no exchange record.
        assertEquals(0, standIn.server.where("exchanges", "rewardId", "r1").size());

        // The grant takes effect only after the app reloads its code list, hence the reset on the
        // next line.
        standIn.server.grant("u1", "66004002002");
        APP.getInstance().resetAuthValueList();
        Thread.sleep(2100); // the button takes one tap in two seconds
        Screens.click(book, R.id.tv_exchange);
        // With the grant, a confirmation dialog comes first, and only its positive button redeems.
        assertEquals("温馨提示", latestTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("兑换成功", latestTitle());
        // 120 minus the 100 the story book costs leaves 20, both on the server and in the grid's
        // counter.
        assertEquals(20, standIn.server.one("users", "userId", "u1").get("power").getAsInt());
        assertEquals("u1", standIn.server.where("exchanges", "rewardId", "r1").get(0).get("userId").getAsString());
        assertEquals("20", a.tvNum.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // my redemptions
        Screens.settle();
        assertEquals(ExchangeListActivity.class.getName(), Screens.next().getComponent().getClassName());

        RewardDetailActivity pencils = detail(a, "Pencil case");
        // With 20 left, the pencil case is refused before anything is written.
        Screens.click(pencils, R.id.tv_exchange);
        assertEquals("能量块不足", latestTitle());
        assertEquals(2, standIn.server.where("exchanges", "rewardId", "r2").size()); // the two seeded
    }
}

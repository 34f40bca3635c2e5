/*
 * Drives sharing of a lawyer profile under Robolectric. Each test opens LawyerInfoActivity for
 * lawyer 1 as member 2 and waits until the server's reply has filled in the name. It then opens
 * the share dialog, clicks a platform by its label and follows the started intent into
 * ShareHelperActivity. The helper's result is fed back into the info screen with receiveResult,
 * and the latest toast shows which outcome the screen reported. Portal starts a fresh server
 * before each test and stops it after.
 */
package com.drarovan.faxunp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.onekeyshare.ShareHelperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J51: a lawyer shared from LawyerInfoActivity through the share panel and ShareHelperActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Built anew in setUp for every test, already showing the lawyer's name, so pick can click
     * straight away.
     */
    private LawyerInfoActivity info;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        info = Robolectric.buildActivity(LawyerInfoActivity.class,
                new Intent().putExtra("memberId", "2").putExtra("lawyerid", "1")).setup().get();
        // The shared content checked later contains this name, so the panel is only opened after
        // the lawyer reply has arrived.
        Portal.await(() -> ((TextView) info.findViewById(R.id.lnameTxt)).getText().toString().equals("李明"));
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /**
     * Depth-first search that tests the view itself before its children, in index order, and
     * returns the first TextView whose whole text equals label. Returns null when nothing in the
     * tree matches.
     */
    private static View labelled(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the share panel from the title bar and clicks the logo with the label. */
    private void pick(String label) {
        // The title-bar button with id searchbtn opens the share panel on this screen. The panel
        // is read back as the latest AlertDialog, so no other dialog may be shown between these
        // two lines.
        info.findViewById(R.id.searchbtn).performClick();
        labelled(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), label).performClick();
    }

    /** ShareHelperActivity as the intent's action finds it, once the stand-in has answered. */
    private static ShareHelperActivity helper(Intent intent) throws Exception {
        // Resolving through the package manager first proves that the intent as sent reaches
        // ShareHelperActivity, which building the class directly would not show.
        assertEquals(ShareHelperActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // Built from a copy, because the caller keeps using the launched intent afterwards, for
        // receiveResult.
        final ShareHelperActivity helper = Robolectric.buildActivity(ShareHelperActivity.class, new Intent(intent)).setup().get();
        // The wait ends once the helper is finishing, which is when its result code and intent are
        // read. For the wechat and qzone calls, finishing is the only thing checked.
        Portal.await(helper::isFinishing);
        return helper;
    }

    @Test
    public void sharingALawyerToTencentWeiboSaysItIsDone() throws Exception {
        pick("腾讯微博");
        // This platform is started for a result, so its intent sits in the for-result queue rather
        // than the plain started-activity queue.
        ShadowActivity.IntentForResult sent = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("tentweibo", sent.intent.getStringExtra("type"));
        // The content is the bracketed tag, the name and the phone, then two spaces and the lawyer
        // page URL. The URL is built from the same lawportal.host property that Portal set, ending
        // in /lawyers/1 for the lawyerid extra "1".
        assertEquals("[法律通] 李明 13800000002  " + System.getProperty("lawportal.host") + "/lawyers/1", sent.intent.getStringExtra("content"));
        ShareHelperActivity helper = helper(sent.intent);
        // Result code 2 is the one the info screen turns into the success toast. In the next test,
        // 1 gives the cancel toast and 3 the failure toast.
        assertEquals(2, shadowOf(helper).getResultCode());

        // Hands the helper's own code and intent back to the info screen, as a real return from
        // the helper would.
        shadowOf(info).receiveResult(sent.intent, shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachLogoSharesItsWayAndEveryOutcomeIsTold() throws Exception {
        // labels and types are parallel arrays: the logo labelled labels[i] must send types[i].
        String[] labels = { "人人网", "朋友圈" };
        String[] types = { "renren", "wechatmoments" };
        Intent sent = null;
        for (int i = 0; i < labels.length; i++) {
            pick(labels[i]);
            // Reading the queue removes the entry, so each pass sees the intent its own click
            // started.
            sent = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(types[i], sent.getStringExtra("type"));
            assertEquals(2, shadowOf(helper(sent)).getResultCode());
        }

        // Only the last intent sent is reused here. Codes 1 and 3 are fed in directly rather than
        // produced by the helper.
        shadowOf(info).receiveResult(sent, 1, new Intent());
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // The error_info extra is appended to the failure text with no separator.
        shadowOf(info).receiveResult(sent, 3, new Intent().putExtra("error_info", "offline"));
        assertEquals("分享失败offline", ShadowToast.getTextOfLatestToast());

        // WeChat is handed over without waiting for an answer
        pick("微信");
        // WeChat is launched with a plain start, so it is read from the started-activity queue,
        // not the for-result one.
        Intent wechat = shadowOf(info).getNextStartedActivity();
        assertEquals("wechat", wechat.getStringExtra("type"));
        // No result is checked; helper still asserts where the intent resolves and waits for the
        // screen to finish.
        helper(wechat);
        // a type that names no platform closes the screen
        helper(ShareHelperActivity.createIntent().putExtra("type", "qzone"));
    }
}

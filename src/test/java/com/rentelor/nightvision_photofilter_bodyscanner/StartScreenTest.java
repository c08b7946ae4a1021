/*
 * Robolectric tests walk the app's launch path: the splash leads to the start screen, and the
 * start screen leads to its dialogs, its native ad slot and the dashboard, which in turn opens the
 * camera. Ad unit ids are set through the inherited setAdId before the activity under test is
 * built, so each test chooses which ad path it exercises. Dialogs are reached through
 * ShadowDialog.getLatestDialog, so each check has to follow right after the click that opened that
 * dialog. Started activities are read from the activity's shadow: peek leaves the intent queued,
 * while getNext removes it.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.TemplateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartScreenTest extends AppTestSupport {

    @Test
    public void splashOpensStartScreenAfterThreeSecondsAndFinishes() {
        huz_night_vision_SplashScreen splash = Robolectric.buildActivity(huz_night_vision_SplashScreen.class).create().get();
        // The splash view has to be the single child of the content frame as soon as the activity
        // is created, before any delay passes.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // Idling 2999 and then 1 more pins the hand-off to exactly 3000: nothing has started one
        // tick early, and the activity is finishing at the mark.
        idleFor(2999);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(1);
        assertTrue(splash.isFinishing());
        follow(splash, huz_night_vision_GetStartedActivity.class);

        // Back during the delay opens nothing; a rotation restarts it and opens the start screen once
        Robolectric.buildActivity(huz_night_vision_SplashScreen.class).setup().pause().stop().destroy();
        ActivityController<huz_night_vision_SplashScreen> turned = Robolectric.buildActivity(huz_night_vision_SplashScreen.class).setup();
        idleFor(1000);
        // The recreate happens 1000 into the delay, so the full 3000 idled afterwards shows the
        // new instance counts from its own start.
        turned.recreate();
        idleFor(3000);
        follow(turned.get(), huz_night_vision_GetStartedActivity.class);
        // getNext consumes the intent, so any second queued start, such as the old instance's
        // timer would give, fails this check.
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }

    @Test
    public void welcomeDialogClosesOnContinue() {
        startScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button is looked up in the dialog's own views, not the activity's.
        dialog.findViewById(R.id.continuebutton1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getStartedOpensDashboardAtOnceWithoutAnAd() {
        huz_night_vision_GetStartedActivity start = startScreen();
        // No interstitial id is set in this test, so the click has to start the dashboard with no
        // loading dialog and no delay.
        start.findViewById(R.id.getStartedBtn).performClick();
        follow(start, huz_night_vision_DashBoardActivity.class);
    }

    @Test
    public void getStartedShowsLoadingDialogAndInterstitialBeforeDashboard() {
        setAdId("admobinter", "ca-app-pub-inter");
        huz_night_vision_GetStartedActivity start = startScreen();
        start.findViewById(R.id.getStartedBtn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(findByText(loading.getWindow().getDecorView(), "Loading Ad..."));
        // The loading dialog lasts exactly 2000: at 1999 it is still up and nothing has started;
        // at 2000 it closes and the dashboard follows.
        idleFor(1999);
        assertTrue(loading.isShowing());
        assertNull(shadowOf(start).peekNextStartedActivity());
        idleFor(1);
        assertFalse(loading.isShowing());
        follow(start, huz_night_vision_DashBoardActivity.class);
    }

    /**
     * Clicks a tile, then checks that the dialog it opens has the given title and that both
     * buttons are btn_green. It then presses the positive button and asserts that the press closed
     * the dialog. Callers read from the shadow whatever intent that press started, if any.
     */
    private static Dialog openColorDialog(huz_night_vision_GetStartedActivity start, int tile, String title, String positive) {
        start.findViewById(tile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findByText(root, title));
        int green = ContextCompat.getColor(start, R.color.btn_green);
        // The cast holds because setColor gives each button a plain colour background.
        assertEquals(green, ((ColorDrawable) findByText(root, positive).getBackground()).getColor());
        assertEquals(green, ((ColorDrawable) findByText(root, "Remind me later").getBackground()).getColor());
        findByText(root, positive).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateShareAndMoreAppsDialogs() {
        huz_night_vision_GetStartedActivity start = startScreen();
        String link = "https://play.google.com/store/apps/details?id=com.rentelor.nightvision_photofilter_bodyscanner";

        openColorDialog(start, R.id.rate, "Rate This App", "Rate Now");
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());

        openColorDialog(start, R.id.share, "Share This App", "Share Now");
        // The started intent carries the send intent in EXTRA_INTENT, the way Intent.createChooser
        // wraps its target, so the checks read the inner one.
        Intent share = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(start.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));

        openColorDialog(start, R.id.more_apps, "More Application", "Watch Now");
        // More apps has no link to open: its positive button only shows this toast and starts no
        // activity.
        assertEquals("Link not available Try again Later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Reopening rate checks the negative path: Remind me later closes the dialog and starts no
        // store page.
        start.findViewById(R.id.rate).performClick();
        Dialog later = ShadowDialog.getLatestDialog();
        findByText(later.getWindow().getDecorView(), "Remind me later").performClick();
        assertFalse(later.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void nativeSlotShowsAdmobAdElseAsksMax() {
        // With an AdMob native id, the template shows the stub's "Ad" label and the MAX frame
        // stays hidden.
        setAdId("admobnative", "ca-app-pub-native");
        huz_night_vision_GetStartedActivity withAd = startScreen();
        TemplateView template = withAd.findViewById(R.id.my_template);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertNotNull(findByText(template, "Ad"));
        assertEquals(View.GONE, withAd.findViewById(R.id.native_ad_layout).getVisibility());

        // With no AdMob id, the template is hidden and the MAX frame is shown, but no MAX ad view
        // is added to it.
        setAdId("admobnative", null);
        huz_night_vision_GetStartedActivity without = startScreen();
        assertEquals(View.GONE, without.findViewById(R.id.my_template).getVisibility());
        FrameLayout maxSlot = without.findViewById(R.id.native_ad_layout);
        assertEquals(View.VISIBLE, maxSlot.getVisibility());
        assertEquals(0, maxSlot.getChildCount());
    }

    @Test
    public void dashboardButtonOpensCamera() {
        // Permissions are granted before the dashboard is built, and the test expects the camera
        // activity on the first click.
        grantPermissions();
        huz_night_vision_DashBoardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.cameraBtn).performClick();
        follow(dashboard, icameraos12_CameraActivity.class);
    }
}

/*
 * Runs the get-started screen, which shows an intro dialog, loads ads from two networks and sends
 * the user on to the dashboard. onCreate initializes Firebase, the Google Mobile Ads SDK and
 * AppLovin. It then reads the AdMob interstitial and native unit ids from the Realtime Database
 * keys "admobinter" and "admobnative", and loads each ad once its id arrives, while a MAX
 * interstitial loads in parallel from a string resource. Tapping start prefers a loaded AdMob
 * interstitial, then a ready MAX one, and shows either after a two-second loading dialog; the
 * dashboard opens when that ad closes, or at once if neither is available. A failed AdMob native
 * load falls back to a MAX native ad placed in a separate container.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import cn.refactor.lib.colordialog.ColorDialog;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import com.google.android.gms.ads.MobileAds;

import com.google.firebase.database.ValueEventListener;

public class huz_night_vision_GetStartedActivity extends AppCompatActivity implements MaxAdListener {

    /**
     * Clickable rows bound in onCreate; each opens a non-cancelable ColorDialog asking the user to
     * confirm the action.
     */
    RelativeLayout rateLayout, shareLayout, moreAppsLayout;
    /**
     * The get-started image that acts as the start button; its click runs onGetStartedClicked.
     */
    ImageView startButton;

    /**
     * Holds the MAX native ad view; it is hidden once an AdMob native ad loads or opens, so the
     * template is the only native slot left showing.
     */
    FrameLayout nativeAdLayout;
    /**
     * AdMob native template; made visible before each AdMob native request and hidden again if
     * that request fails.
     */
    TemplateView templateView;

    /**
     * Created in onCreate on the main thread, so its delayed runnables run on the main thread and
     * may touch views and show ads.
     */
    Handler delayHandler;

    /**
     * Shown for the two-second wait before an interstitial; both ad paths dismiss it just before
     * showing the ad.
     */
    LoadingDialog loadingDialog;

    // Admob Interstitial Variable
    InterstitialAd adMobInterstitial;
    /**
     * Kept so the dismiss callback can request the next interstitial with the same id without
     * reading the database again.
     */
    String interstitialAdId;

    // Max Interstitial Variable
    private MaxInterstitialAd interstitialAd;

    //    Admob Native Ads
    String nativeAdId;

    //    Max Native Ad
    private MaxAd nativeAd;
    /**
     * A new loader is made on each loadNativeAd call; the ad held in nativeAd is destroyed through
     * it before a newer ad replaces it.
     */
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * Fallback native ad from MAX, used only when the AdMob native request fails; the loaded view
     * is swapped into native_ad_layout.
     */
    private void loadNativeAd() {
        FrameLayout adContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.native_ad), this);
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // nativeAd is overwritten just below, so this is the last point where the
                    // previous ad can still be destroyed.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                adContainer.removeAllViews();
                // Clearing the container first means it holds only the newest ad view, even if
                // this callback fires more than once.
                adContainer.addView(nativeAdView);
            }

            // A failure leaves the container as it was, empty if no earlier ad loaded.
            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }

        });
        nativeAdLoader.loadAd();
    }

    /**
     * Binds a loaded AdMob native ad to the template with default styling.
     */
    private void renderNativeAd(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        TemplateView template = findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
    /**
     * Requests an AdMob native ad with the id read from Firebase. A loaded ad is rendered into the
     * template and the MAX container is hidden; a failure hides the template and requests the MAX
     * native ad instead.
     */
    private void loadAdmobNativeAd(String nativeAdId) {
        AdLoader adLoader = new AdLoader.Builder(this, nativeAdId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Hiding the template before starting the MAX load leaves native_ad_layout
                        // as the only native slot.
                        templateView.setVisibility(View.GONE);
                        loadNativeAd();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        nativeAdLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        nativeAdLayout.setVisibility(View.GONE);
                    }
                })
                .forNativeAd(nativeAd -> {
                    renderNativeAd(nativeAd);

                }).build();
        // The template is shown before the request so a failure callback can hide it again.
        templateView.setVisibility(View.VISIBLE);
        adLoader.loadAd(new AdRequest.Builder().build());
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the MAX interstitial with this activity as its listener; of the listener methods, only
     * onAdHidden does anything, opening the dashboard.
     */
    private void loadMaxInterstitial() {
        interstitialAd =new MaxInterstitialAd(getResources().getString(R.string.max_inter_ad_id), this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Inflates the given layout into an AlertDialog shown at once; the layout must contain
     * continuebutton1, which only dismisses the dialog, or setOnClickListener gets a null button
     * and throws.
     */
    private void showStartDialog(int dialogLayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = getLayoutInflater().inflate(dialogLayout, null);
        Button button = customLayout.findViewById(R.id.continuebutton1);
        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Back closes every activity in the task and then ends the process, instead of finishing just
     * this screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        System.exit(0);
    }

    /**
     * For the ad paths the dashboard is not opened here; it opens from the AdMob dismiss callback
     * or from MAX onAdHidden once the user closes the ad.
     */
    private void onGetStartedClicked() {
        // adMobInterstitial is non-null only between a successful load and the moment the ad is
        // shown, so this branch never tries to show a used ad.
        if(adMobInterstitial != null) {
            loadingDialog.showDialog();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismissDialog();
                    adMobInterstitial.show(huz_night_vision_GetStartedActivity.this);
                }
            }, 2000); // Wait for 2 seconds
        } else  {
            if(interstitialAd!=null) {
                // isReady is false while the MAX ad is still loading or has failed; in that case
                // the user goes straight on without the loading dialog.
                if(interstitialAd.isReady()) {
                    loadingDialog.showDialog();
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismissDialog();
                            interstitialAd.showAd();
                        }
                    }, 2000); // Wait for 2 seconds
                } else {
                    openDashboard();
                }
            } else {
                openDashboard();
            }
        }
    }

    /**
     * Reads the interstitial id once from the given path and starts the load with it. If the read
     * is cancelled, adMobInterstitial stays null and the start button falls through to MAX or the
     * dashboard.
     */
    public void fetchInterstitialId(String path) {
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                interstitialAdId = dataSnapshot.getValue(String.class);
                loadAdmobInterstitial(interstitialAdId);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Reads the native ad id once from the given path and starts the AdMob native load; a
     * cancelled read requests nothing, so neither the template nor the MAX fallback gets an ad.
     */
    public void fetchNativeAdId(String path) {
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                nativeAdId = dataSnapshot.getValue(String.class);
                loadAdmobNativeAd(nativeAdId);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

//    Opening dashboard
    public void openDashboard() {
        // Starts the dashboard on top of this screen without finishing it, so this activity stays
        // in the back stack.
        Intent i = new Intent(this, huz_night_vision_DashBoardActivity.class);
        startActivity(i);
    }

//    ADMOB ADS

    public void loadAdmobInterstitial(String id) {
        // Loads an AdMob interstitial for id. A failure logs the message and clears the field. A
        // success stores the ad and attaches callbacks that clear the field when the ad is shown,
        // and that request a fresh ad and open the dashboard when it is dismissed.
        InterstitialAd.load(huz_night_vision_GetStartedActivity.this, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("EasyToolStartActivity", loadAdError.getMessage());
                adMobInterstitial = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAds) {
                adMobInterstitial = interstitialAds;
                Log.i("EasyToolStartActivity", "onAdLoaded");
                adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Reloading before leaving means a new ad can be ready if the user comes
                        // back here and taps start again.
                        loadAdmobInterstitial(interstitialAdId);
                        openDashboard();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing on show keeps onGetStartedClicked from trying to show the same
                        // ad a second time.
                        adMobInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    //    MAX ADS
    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    /**
     * Closing the MAX interstitial is the point where the MAX path reaches the dashboard; no new
     * MAX ad is requested here.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        openDashboard();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huz_night_vision_activity_get_started);

        loadingDialog = new LoadingDialog(this);
        delayHandler = new Handler();

//        Dialog Show

        showStartDialog(R.layout.huz_night_vision_dialog_main2);

        // Must come before the database fetches below, which call FirebaseDatabase.getInstance().
        FirebaseApp.initializeApp(this);

        // The completion callback is empty; the ad loads below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

//        Max SDKS

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Setting the mediation provider before initializeSdk is the order the AppLovin SDK
        // expects; the ad loads below do not wait for the callback.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        } );

//        Admob Interstitial
        fetchInterstitialId("admobinter");

        // Max Interstitial
        loadMaxInterstitial();

//        Admob Native Ads
        fetchNativeAdId("admobnative");

        // These lookups come after the fetches are started, but the Firebase callbacks that use
        // templateView and nativeAdLayout are delivered on the main thread, so they run only after
        // onCreate returns.
        templateView = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_layout);
        rateLayout = findViewById(R.id.rate);
        shareLayout = findViewById(R.id.share);
        moreAppsLayout = findViewById(R.id.more_apps);
        startButton = findViewById(R.id.getStartedBtn);

        // A tap goes through the ad choice in onGetStartedClicked before the dashboard opens.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGetStartedClicked();
            }
        });

//        onMoreAppsClicked
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Watch Now button only shows a toast and closes the dialog; no link is
                // opened.
                final ColorDialog dialog = new ColorDialog(huz_night_vision_GetStartedActivity.this);
                dialog.setTitle("More Application");
                // Back and outside taps cannot close it, so the user has to press one of the two
                // buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentText("Hi, Take a Minute to View More Application.");
                dialog.setColor(getResources().getColor(R.color.btn_green));
                dialog.setPositiveListener("Watch Now", new ColorDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        Toast.makeText(huz_night_vision_GetStartedActivity.this, "Link not available Try again Later", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                }).setNegativeListener("Remind me later", new ColorDialog.OnNegativeListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

//        onRateUsClicked
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ColorDialog dialog = new ColorDialog(huz_night_vision_GetStartedActivity.this);
                dialog.setTitle("Rate This App");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentText("Hi, Take a Minute to Rate This Help us to Improve More New Features.");
                dialog.setColor(getResources().getColor(R.color.btn_green));
                dialog.setPositiveListener("Rate Now", new ColorDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        // Opens this package's store listing in whatever app handles the view
                        // intent, then closes the dialog.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                        dialog.cancel();
                    }
                }).setNegativeListener("Remind me later", new ColorDialog.OnNegativeListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

//        onShareApp
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ColorDialog dialog = new ColorDialog(huz_night_vision_GetStartedActivity.this);
                dialog.setTitle("Share This App");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentText("Hi, Take a Minute to Share This App.");
                dialog.setColor(getResources().getColor(R.color.btn_green));
                dialog.setPositiveListener("Share Now", new ColorDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the share target's activity to
                        // be cleared when the task is reset from the launcher.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        // This second EXTRA_SUBJECT replaces the blank one above, so the subject
                        // sent is the app name.
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        // A chooser is shown so the user picks the sharing app each time.
                        startActivity(Intent.createChooser(intent, "Share link!"));
                        dialog.cancel();
                    }
                }).setNegativeListener("Remind me later", new ColorDialog.OnNegativeListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }
}

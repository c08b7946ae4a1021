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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import f4.j_2;

import p6.h_2;

/**
 * Start screen: a Get Started button leading to the dashboard, plus rate, share and more-apps
 * dialogs. AdMob and AppLovin MAX ads are loaded side by side, and either one can stand in for the
 * other.
 */
public class huz_night_vision_GetStartedActivity extends AppCompatActivity implements MaxAdListener {

    RelativeLayout rateLayout, shareLayout, moreAppsLayout;
    ImageView startButton;

    FrameLayout nativeAdLayout;
    TemplateView templateView;

    Handler delayHandler;

    LoadingDialog adHelper;

    // Admob Interstitial Variable
    p4.a_2 adMobInterstitial;
    String interstitialAdId;

    // Max Interstitial Variable
    private MaxInterstitialAd interstitialAd;

    //    Admob Native Ads
    String nativeAdId;

    //    Max Native Ad
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * MAX native ad for the same slot. It is only called when the AdMob native ad fails to load.
     * At most one MAX ad is held in nativeAd, and it is destroyed before a newer one replaces it.
     */
    private void loadNativeAd() {
        FrameLayout adContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.native_ad), this);
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
            }

            // A failed load is ignored, so the container keeps whatever it showed before, which is
            // nothing on a first load.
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

    private void renderNativeAd(NativeAd nativeAd) {
        e4.a_2 styles = new e4.a_2.a_3().a();
        TemplateView template = findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
    /**
     * The template is shown before the request. If AdMob fails, the template is hidden and MAX is
     * tried. If AdMob loads or opens, the MAX container is hidden. Either way only one native ad
     * stays visible.
     */
    private void loadAdmobNativeAd(String nativeAdId) {
        f4.c_2 adLoader = new f4.c_2.a_2(this, nativeAdId)
                .e(new f4.a_2() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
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
                .c(nativeAd -> {
                    renderNativeAd(nativeAd);

                }).a();
        templateView.setVisibility(View.VISIBLE);
        adLoader.a(new f4.d_2.a_2().c());
        adLoader.a(new f4.d_2.a_2().c());
    }

    private void loadMaxInterstitial() {
        interstitialAd =new MaxInterstitialAd(getResources().getString(R.string.max_inter_ad_id), this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    /**
     * The layout must contain a Button with id continuebutton1, otherwise button is null and
     * setting its listener throws.
     */
    private void showStartDialog(int dialogLayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = getLayoutInflater().inflate(dialogLayout, null);
        Button button = (Button) customLayout.findViewById(R.id.continuebutton1);
        builder.i(customLayout);
        final AlertDialog dialog = builder.a();
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes every activity in the task and ends the process, so Back never returns to an earlier
     * screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        System.exit(0);
    }

    /**
     * An AdMob interstitial takes priority, then a MAX one only if it is ready, else the dashboard
     * opens at once. When an ad is shown, the dashboard is opened from the ad's dismiss or hidden
     * callback, not here. A loading dialog shows for 2000 ms before the ad.
     */
    private void onGetStartedClicked() {
        // Non-null only between a successful load and the moment the ad is shown. It is cleared on
        // load failure and in onAdShowedFullScreenContent.
        if(adMobInterstitial != null) {
            adHelper.showDialog();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adHelper.dismissDialog();
                    adMobInterstitial.e(huz_night_vision_GetStartedActivity.this);
                }
            }, 2000); // Wait for 2 seconds
        } else  {
            if(interstitialAd!=null) {
                if(interstitialAd.isReady()) {
                    adHelper.showDialog();
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adHelper.dismissDialog();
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
     * The ad unit id is read from the database at path and kept in interstitialAdId so the reload
     * after dismissal uses the same id. A database error is ignored, which leaves
     * adMobInterstitial null so clicks fall through to MAX.
     */
    public void fetchInterstitialId(String path) {
        FirebaseDatabase.getInstance().e(path).b(new p6.h_2() {
            @Override
            public void b(DataSnapshot dataSnapshot) {
                interstitialAdId = dataSnapshot.getValue(String.class);
                loadAdmobInterstitial(interstitialAdId);
            }

            @Override
            public void a(p6.a_2 databaseError) {
            }
        });
    }

    /**
     * If the read fails, neither native ad loads, because MAX native is only tried from the AdMob
     * failure callback.
     */
    public void fetchNativeAdId(String path) {
        FirebaseDatabase.getInstance().e(path).b(new h_2() {
            @Override
            public void b(DataSnapshot dataSnapshot) {
                nativeAdId = dataSnapshot.getValue(String.class);
                loadAdmobNativeAd(nativeAdId);
            }

            @Override
            public void a(p6.a_2 databaseError) {
            }
        });
    }

//    Opening dashboard
    public void openDashboard() {
        Intent i = new Intent(this, huz_night_vision_DashBoardActivity.class);
        startActivity(i);
    }

//    ADMOB ADS

    public void loadAdmobInterstitial(String id) {
        p4.a_2.b(huz_night_vision_GetStartedActivity.this, id, new f4.d_2.a_2().c(), new p4.b_2() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("EasyToolStartActivity", loadAdError.c());
                // Cleared so onGetStartedClicked falls back to MAX or the dashboard.
                adMobInterstitial = null;
            }

            @Override
            public void onAdLoaded(p4.a_2 interstitialAds) {
                adMobInterstitial = interstitialAds;
                Log.i("EasyToolStartActivity", "onAdLoaded");
                adMobInterstitial.c(new f4.h_2() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadAdmobInterstitial(interstitialAdId);
                        openDashboard();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad shows so a second click cannot reuse it; the
                        // reload on dismissal refills it.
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
     * The MAX interstitial was closed, so navigation continues. loadMaxInterstitial is only called
     * from onCreate.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        openDashboard();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    /**
     * The ad fetches start before templateView and nativeAdLayout are looked up below. This relies
     * on the database callbacks arriving after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huz_night_vision_activity_get_started);

        adHelper = new LoadingDialog(this);
        // Created on the main thread, so the delayed ad display runs on the UI thread.
        delayHandler = new Handler();

//        Dialog Show

        showStartDialog(R.layout.huz_night_vision_dialog_main2);

        i6.d_2.p(this);

        j_2.e(this, new k4.c_2() {
            @Override
            public void onInitializationComplete(k4.b_2 initializationStatus) {
            }
        });

//        Max SDKS

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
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

        templateView = findViewById(R.id.my_template);
        nativeAdLayout = findViewById(R.id.native_ad_layout);
        rateLayout = findViewById(R.id.rate);
        shareLayout = findViewById(R.id.share);
        moreAppsLayout = findViewById(R.id.more_apps);
        startButton = findViewById(R.id.getStartedBtn);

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
                final o1.b_2 dialog = new o1.b_2(huz_night_vision_GetStartedActivity.this);
                dialog.setTitle("More Application");
                // Not cancelable, so this dialog closes only through its two buttons. The rate and
                // share dialogs follow the same rule.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.j("Hi, Take a Minute to View More Application.");
                dialog.h(getResources().getColor(R.color.btn_green));
                dialog.l("Watch Now", new o1.b_2.c_2() {
                    @Override
                    public void a(o1.b_2 dialog) {
                        // No link is opened; the button only shows a message.
                        Toast.makeText(huz_night_vision_GetStartedActivity.this, "Link not available Try again Later", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                }).k("Remind me later", new o1.b_2.b_3() {
                    @Override
                    public void a(o1.b_2 dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

//        onRateUsClicked
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final o1.b_2 dialog = new o1.b_2(huz_night_vision_GetStartedActivity.this);
                dialog.setTitle("Rate This App");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.j("Hi, Take a Minute to Rate This Help us to Improve More New Features.");
                dialog.h(getResources().getColor(R.color.btn_green));
                dialog.l("Rate Now", new o1.b_2.c_2() {
                    @Override
                    public void a(o1.b_2 dialog) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The store URL is built from the runtime package name, so it follows the
                        // installed application id.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                        dialog.cancel();
                    }
                }).k("Remind me later", new o1.b_2.b_3() {
                    @Override
                    public void a(o1.b_2 dial0g) {
                        dial0g.dismiss();
                    }
                }).show();
            }
        });

//        onShareApp
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final o1.b_2 dialog = new o1.b_2(huz_night_vision_GetStartedActivity.this);
                dialog.setTitle("Share This App");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.j("Hi, Take a Minute to Share This App.");
                dialog.h(getResources().getColor(R.color.btn_green));
                dialog.l("Share Now", new o1.b_2.c_2() {
                    @Override
                    public void a(o1.b_2 dialog) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        // Replaces the blank subject set above, so the shared subject is the app
                        // name.
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        startActivity(Intent.createChooser(intent, "Share link!"));
                        dialog.cancel();
                    }
                }).k("Remind me later", new o1.b_2.b_3() {
                    @Override
                    public void a(o1.b_2 dial0g) {
                        dial0g.dismiss();
                    }
                }).show();
            }
        });
    }
}

/*
 * Shows saved media in a two-page pager, images on page 0 and videos on page 1, each page a
 * three-column grid run by MediaAdapter. The inner MediaPagerAdapter reads both lists from
 * MediaFiles when it is built. Tapping an image opens PhotoViewerFragment at that position, and
 * tapping a video passes its path to an external viewer. A receiver registered in onCreate for the
 * "delete_intent_filter" action reloads the image list and rebuilds the pager. onCreate and
 * onResume keep the window fullscreen and restore the system UI flags when the bars come back, and
 * an AdMob native ad fills a template once its unit id is read from Firebase.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import adapter.MediaAdapter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import util.MediaFiles;

public class icameraos12_GalleryActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    public MediaAdapter mediaAdapter;
    public MediaPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    String nativeAdId;

    //Template View
    TemplateView templateView;

    private RefreshReceiver refreshReceiver;
    private IntentFilter filter;

    /**
     * Reloads only the images; the video list keeps what was read when the adapter was built.
     * Reattaching the adapter makes TabLayout rebuild its tabs from page titles this adapter does
     * not supply, so setupTabs has to name them again.
     */
    class RefreshReceiver extends BroadcastReceiver {
        RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            pagerAdapter.updateImages(MediaFiles.getImages(icameraos12_GalleryActivity.this));
            viewPager.setAdapter(pagerAdapter);
            setupTabs();
        }

    }

    /**
     * Must run after setContentView; it also creates refreshReceiver and filter, so
     * registerReceiver in onCreate has to come after this call.
     */
    private void initViews() {

        templateView = findViewById(R.id.my_template);

        refreshReceiver = new RefreshReceiver();
        filter = new IntentFilter("delete_intent_filter");
        backButton = findViewById(R.id.ivQuayLai);
        tabLayout = findViewById(R.id.tapLout);
        viewPager = findViewById(R.id.vToGiay);
        // Both media lists are read in the adapter constructor, before the pager is attached.
        pagerAdapter = new MediaPagerAdapter(this);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page; setupTabs then labels them, because
        // getPageTitle is not overridden.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        backButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void renderNativeAd(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        TemplateView template = findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
    /**
     * Shows the template before the request so a failed load can hide it; unlike the get-started
     * screen, no fallback ad is requested here.
     */
    private void loadAdmobNativeAd(String nativeAdId) {
        AdLoader adLoader = new AdLoader.Builder(this, nativeAdId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        templateView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                })
                .forNativeAd(nativeAd -> {
                    renderNativeAd(nativeAd);

                }).build();
        templateView.setVisibility(View.VISIBLE);
        adLoader.loadAd(new AdRequest.Builder().build());
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Reads the native ad id once from the given database path and starts the load only when the
     * value arrives; a cancelled read leaves the template as laid out.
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


    /**
     * Expects both tabs to exist: getTabAt returns null and this throws if it is called before the
     * pager's two pages are attached.
     */
    public void setupTabs() {
        tabLayout.getTabAt(0).setText("Image");
        tabLayout.getTabAt(1).setText("Video");
    }

    /**
     * Only the back button is given this listener, so the comparison passes just for its clicks.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    /**
     * Firebase is initialized before the fetch needs the database; the fetch result is delivered
     * on the main thread after onCreate, by which time initViews has set templateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //Native Ads
        fetchNativeAdId("admobnative");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The decor visibility flags are applied only from KitKat on; older versions get just the
        // window flag above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Whenever the reported visibility has SYSTEM_UI_FLAG_FULLSCREEN cleared, the same 5894 value is
                    // applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
        // The layout is set after the window flags and before initViews, whose view lookups need
        // it.
        setContentView(R.layout.actv_thuvien);
        initViews();
        // Registered after initViews creates refreshReceiver and filter; onDestroy unregisters it,
        // so each registration is paired with one unregistration.
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Repeats the fullscreen setup from onCreate so the screen is fullscreen again each time the
     * activity comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    /**
     * Fixed two-page adapter. Each page gets a new MediaAdapter when it is instantiated, and the
     * outer mediaAdapter field is overwritten each time, so it refers to the page built last.
     */
    public class MediaPagerAdapter extends PagerAdapter implements MediaAdapter.OnItemClickListener {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<String> images;
        private ArrayList<String> videos;

        public MediaPagerAdapter(Context ctx) {
            context = ctx;
            images = MediaFiles.getSavedFiles(ctx);
            images = MediaFiles.getImages(icameraos12_GalleryActivity.this);
            videos = MediaFiles.getVideos(icameraos12_GalleryActivity.this);
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.layout_viewpager, container, false);
            TextView tv = v.findViewById(R.id.tvMes);
            RecyclerView rv = v.findViewById(R.id.rcvItemSave);
            rv.setLayoutManager(new GridLayoutManager(context, 3));
            mediaAdapter = new MediaAdapter(context, this);
            rv.setAdapter(mediaAdapter);

            if (position == 0) {
                mediaAdapter.setItems(images, 0);
                if (images.size() == 0) {
                    tv.setText("No Image");
                }
            } else if (position == 1) {
                mediaAdapter.setItems(videos, 1);
                if (videos.size() == 0) {
                    tv.setText("No Video");
                }
            }

            // The page view itself is the key, which is why isViewFromObject compares identity and
            // destroyItem removes the same view.
            container.addView(v);
            return v;
        }

        @Override
        public void onImageClick(int position, String path) {
            // Only the tapped position goes to the viewer, under the key "position"; the viewer is
            // shown through the platform fragment manager, which matches the platform
            // DialogFragment used here.
            DialogFragment newFragment = PhotoViewerFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            newFragment.setArguments(bundle);
            newFragment.show(icameraos12_GalleryActivity.this.getFragmentManager(), "slide show");
        }

        @Override
        public void onVideoClick(int index, String path) {
            // The path is parsed as a URI and typed as video/mp4 so a video player handles it;
            // setDataAndType replaces the data set in the constructor.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            i.setDataAndType(Uri.parse(path), "video/mp4");
            icameraos12_GalleryActivity.this.startActivity(i);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Replaces the image list, pushes it into the MediaAdapter held in the outer field with
         * type 0, and tells the pager that its data changed.
         */
        public void updateImages(ArrayList<String> list) {
            images = list;
            mediaAdapter.setItems(list, 0);
            notifyDataSetChanged();
        }

        /**
         * Always two pages, which matches the two tabs that setupTabs labels.
         */
        @Override
        public int getCount() {
            return 2;
        }

    }
}

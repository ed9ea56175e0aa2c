/*
 * Splash screen that grows the logo into view, shows a progress layout and, after a fixed delay,
 * moves on to MainActivity, showing an interstitial ad first when one has loaded. onCreate starts
 * Mobile Ads, begins loading the ad and sets its close listener before startSplash posts two timed
 * steps on the shared handler: the fade at 3000 ms and the navigation at 3200 ms. When the ad is
 * shown, closing it is what starts MainActivity and requests a fresh ad; otherwise the timer
 * starts MainActivity directly. In both cases the splash finishes right after the navigation step.
 */
package com.dravevio.azan.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ringtoneapp.core.util.ViewAnimations;

import com.dravevio.ranat.islamia.athan.rindtones.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Time from startSplash to the fade-out of the progress layout; navigation follows 200 ms
     * later.
     */
    public static final int SPLASH_DELAY_MS = 3000;

    public ImageView logoImage;
    public InterstitialAd interstitialAd;
    /**
     * Both delayed steps are posted on this handler, so the single removeCallbacksAndMessages call
     * in onDestroy clears them together.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                }
        );
        logoImage = findViewById(R.id.tvImage);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_interstitial));

        loadInterstitialAd();

        // Set during onCreate, well before the 3200 ms step can call show, so the close handler is
        // in place whenever the ad appears.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                reloadInterstitial(SplashScreen.this);
                Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(mainIntent);
            }
        });
        startSplash();
    }

    /**
     * Scale starts at 0 so the animation grows the logo from nothing; with a 200 ms start delay
     * and a 1000 ms duration, it settles at about 1200 ms, before the 3000 ms fade.
     */
    public void startSplash() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        logoImage.setScaleX(0f);
        logoImage.setScaleY(0f);
        animateLogo();
        startDelayedNavigation();
    }

    private void animateLogo() {
        logoImage.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(1000)
                .setInterpolator(new OvershootInterpolator())
                .setStartDelay(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }


    private void startDelayedNavigation() {
        final LinearLayout layout = findViewById(R.id.lyt_progress);
        layout.setVisibility(View.VISIBLE);
        layout.setAlpha(1f);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimations.fadeOut(layout);
            }
        }, SPLASH_DELAY_MS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
                // The ad is shown only if it finished loading within 3200 ms; a slow or failed
                // load skips the ad and goes straight to MainActivity.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(mainIntent);
                }
                finish();
            }
        }, SPLASH_DELAY_MS + 200);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends cancels the fade and the navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        // Skipping while a request is in flight or an ad is ready means repeated calls do not
        // start a second load request.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Static helpers that reach an instance's ad; reloadInterstitial goes through the same guard
     * as loadInterstitialAd.
     */
    public static void reloadInterstitial(SplashScreen splashScreen) {
        splashScreen.loadInterstitialAd();
    }

    public static InterstitialAd getInterstitial(SplashScreen splashScreen) {
        return splashScreen.interstitialAd;
    }
}

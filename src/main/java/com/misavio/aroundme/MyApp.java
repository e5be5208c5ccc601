/*
 * Application subclass that keeps one Google interstitial for callers to drive. createInterstitial
 * must run before loadInterstitialAd, isInterstitialLoaded or showInterstitial, since those use
 * the field it sets. The static ad IDs and flags are not read inside this class.
 */
package com.misavio.aroundme;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyApp extends Application {
  public InterstitialAd interstitial;
  static String primaryAdId=null;
  static String secondaryAdId=null;
  static String tertiaryAdId=null;
  static boolean     adsDisabled=false;
  static boolean adsEnabled=false;
  @Override
  public void onCreate() {
    //  Loads the AsyncTask class up front
        try {
              // Touching the class here runs its static initialization on the main thread before
              // any task is created.
              Class.forName("android.os.AsyncTask");
          } catch(Throwable ignore) {
          }

          super.onCreate();
  }
  
  public void createInterstitial()
  {
      // Create interstitial
      interstitial = new InterstitialAd(this);
      interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
  }

  public void loadInterstitialAd()
  {
      
	  AdRequest adRequest = new AdRequest.Builder().build();
	  
      // Begin loading your interstitial
	  
	  interstitial.loadAd(adRequest);
  }

  public boolean isInterstitialLoaded()
  {
      return interstitial.isLoaded();
  }

  public void showInterstitial()
  {
      interstitial.show();
  }

  
}

/*
 * Main menu screen. It wires three buttons and three promoted-app icons, keeps a launch counter
 * that drives a rate prompt, and loads Google and Facebook banner and interstitial ads. When
 * online, onCreate starts MoreAppsLoadTask. That task downloads a JSON list of app groups on a
 * background thread and parses each item through parseApp into the static lists. Back on the UI
 * thread, it puts the first three top apps into the icons and picks a popup ad. The icon listeners
 * read topApps and connected at click time, so they switch from fixed packages to downloaded ones
 * once loading has filled the list.
 */
package com.misavio.aroundme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.aroundme.json.AppGroup;
import com.misavio.aroundme.json.AppItem;
import com.misavio.aroundme.json.AppUtils;
import com.misavio.aroundme.json.JsonDownloader;
import com.misavio.aroundme.json.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InterstitialAdListener so the Facebook interstitial reports its load and error events
 * to the callbacks near the end of the class.
 */
public class MainActivityPage extends Activity implements InterstitialAdListener  {
    
    /**
     * Static lists filled by MoreAppsLoadTask. onCreate replaces each of them with a new empty
     * instance, except moreApps, which the loader reassigns for every group it parses.
     */
    public static ArrayList<AppGroup> categories;
    public static ArrayList<AppItem> moreApps;
    public static ArrayList<AppItem> topApps;
    public static ArrayList<AppItem> fullScreenAds;
    public static ArrayList<AppItem> fullAds;
    /**
     * Keyed by group name, so each ordinary group ends up mapped to the last item parsed from it.
     */
    public static HashMap<String, AppItem> appsByName;
    /**
     * Set twice in onCreate, finally by isNetworkConnected; the icon listeners read it on every
     * click.
     */
    public static Boolean connected=false;
    public static Boolean offlineMode=false;
    public static boolean topAppOpened=false;
    /**
     * Static, so the rate prompt appears at most once per process even if onCreate runs again.
     */
    public static boolean rateDialogShown=false;
    	AdView googleBannerAd;
    	com.facebook.ads.AdView facebookBannerAd;
    	private InterstitialAd googleInterstitial ;
     private com.facebook.ads.InterstitialAd facebookInterstitial;
    	SharedPreferences prefs ;
     Button placeButton;
     Button appButton;
     Button moreButton;
     /**
      * Value of the "post" preference as read before this launch adds one to it.
      */
     int launchCount;
     String moreAppsJson;
     JSONObject currentGroup;
     JSONArray groupsJson;
     JSONArray currentItems;
     ImageView topAppIcon1;
     ImageView topAppIcon2;
     ImageView topAppIcon3;
     boolean placeOpened=false;
     /**
      * Set by onAdLoaded and not cleared anywhere in this class, so after the first Facebook load
      * every place click takes the Facebook branch.
      */
     boolean facebookAdReady=false;
     static boolean exitFlag=false;
     /**
      * Chosen in MoreAppsLoadTask.onPostExecute; being static, they keep earlier values when a
      * later run finds no candidate.
      */
     static String popupBanner;
     static String popupPackage;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);
		
		placeButton = findViewById(R.id.place);
		appButton = findViewById(R.id.app);
		moreButton = findViewById(R.id.more);
		
		topAppIcon1=findViewById(R.id.app1);
		topAppIcon2=findViewById(R.id.app2);
		topAppIcon3=findViewById(R.id.app3);
		
		appsByName=new HashMap<String, AppItem>();
		categories=new ArrayList<AppGroup>();
		topApps=new ArrayList<AppItem>();
		fullScreenAds=new ArrayList<AppItem>();
		fullAds=new ArrayList<AppItem>();
		
		// Overwritten by the isNetworkConnected call further down, so this value lasts only until
		// then.
		connected=AppUtils.isOnline(getApplicationContext());
		
		try{
			
		    googleInterstitial = new InterstitialAd(this);
			googleInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			googleInterstitial.loadAd(adRequest);
			
			}catch(Exception e){
				
			}
		// onAdLoaded does nothing here; readiness is checked through isLoaded in showInterstitial
		// instead.
		googleInterstitial.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    }
                    
	            @Override
	            public void onAdClosed() {
	                // Preload the next interstitial once this one is closed
	                AdRequest adRequest = new AdRequest.Builder().build();
	            	googleInterstitial.loadAd(adRequest);
	            }
                
        });

		// This activity is the listener, so onAdLoaded below shows the ad as soon as it arrives.
		facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID");
		facebookInterstitial.setAdListener(this);
		facebookInterstitial.loadAd();

		     try{
			  // The Facebook banner goes into the fb_adv layout, pinned to its bottom. If building
			  // it throws, the catch loads the Google banner in the adView view instead, the same
			  // fallback that onError uses.
			  facebookBannerAd=new com.facebook.ads.AdView(this, "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			  RelativeLayout fbAdLayout=findViewById(R.id.fb_adv);
			  RelativeLayout.LayoutParams adParams =
			            new RelativeLayout.LayoutParams(
			            RelativeLayout.LayoutParams.MATCH_PARENT,
			            RelativeLayout.LayoutParams.WRAP_CONTENT);
                            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                          
			 fbAdLayout.addView(facebookBannerAd,adParams );
			  facebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
				
				@Override
				public void onLoggingImpression(Ad arg0) {
				}
				
				@Override
				public void onError(Ad arg0, AdError arg1) {
					// Fall back to the Google banner when the Facebook banner fails
					try{
			             googleBannerAd=findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					googleBannerAd.loadAd(adRequest);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void onAdLoaded(Ad arg0) {
				}
				
				@Override
				public void onAdClicked(Ad arg0) {
				}
			});
			  
			  facebookBannerAd.loadAd();
			} catch(Exception e){
			 e.printStackTrace();
			   try{
		             googleBannerAd=findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				googleBannerAd.loadAd(adRequest);
				}catch(Exception ee){
					ee.printStackTrace();
				}
		 }
            
        try {
            prefs =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Example: the first launch reads 0 and stores 1 with no prompt. Launches that read 1
            // to 35 may prompt. Once the counter passes 35, or YES has stored 40, the range test
            // fails for good. Tapping NO leaves the counter climbing, so the prompt can return on
            // later launches until then.
            launchCount = prefs.getInt("post",0);
           
            if(launchCount>0 && launchCount<=35){
        	    if(rateDialogShown==false){
        	     showRateDialog();
        	     rateDialogShown=true;
        	    }
            }
           
            // The increment runs on every launch, whether or not the prompt was shown; commit
            // writes synchronously.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("post", launchCount+1);
            
            editor.commit();
        }
        catch (Exception e) {} 
		
		connected=isNetworkConnected();
		animateIcons();
		
		placeButton.setOnClickListener(new View.OnClickListener() {
			
				@Override
			public void onClick(View v) {
    	             
				     // The target activity starts first, then an interstitial is shown over it:
				     // Facebook when facebookAdReady is set, otherwise Google, and Google only if
				     // it has loaded.
				     Intent intent = new Intent(getApplicationContext(), Act1.class);
					 startActivity(intent);
					 placeOpened=true;
				     
					 if(facebookAdReady){
						 facebookInterstitial.show();
						  // The shown instance is replaced by a new one that starts loading at
						  // once; setAdListener is not called on it.
						  facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID");
					      facebookInterstitial.loadAd();
					 }
					 else 
					 showInterstitial();
			}
		});
		
		appButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
    	             
				     Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					 startActivity(intent);
					     // topAppOpened is cleared again by onBackPressed.
					     topAppOpened=true;
			}
		});	
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   try {
				        // market: URIs need a store app; when none can handle the intent,
				        // ActivityNotFoundException sends the same search to the web store page.
				        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Apps")));
				    } catch (ActivityNotFoundException anfe) {
				        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps")));
				    }
			}
		});	
		
		topAppIcon1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   // Online, the icons map to topApps indexes 0, 1 and 2 as filled and sorted by
				   // the loader. Offline, or while the loader has no such item, each icon opens a
				   // fixed package.
				   if(connected && topApps.size()>0)
				        openAppInMarket(topApps.get(0).getPackageName());
				    else 
				    	  openAppInMarket("com.sampleapps.callernameannouncer");
			}
		});	
		
		topAppIcon2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   if(connected && topApps.size()>1)
				        openAppInMarket(topApps.get(1).getPackageName());
				    else 
				    	  openAppInMarket("com.sampleapps.gpsroutefinder");
			}
		});	
		
		topAppIcon3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   if(connected && topApps.size()>2)
				        openAppInMarket(topApps.get(2).getPackageName());
				    else 
				    	  openAppInMarket("com.sampleapps.flowerphotoframes");
			}
		});	
		
		// Online status is checked again here rather than reusing connected; either task runs its
		// background step off the UI thread.
		if(AppUtils.isOnline(getApplicationContext())){
			try{
			new MoreAppsLoadTask().execute();
			}catch(Exception e){
				
			}
		}
		else {
			try{
				new SplashTask().execute();
				}catch(Exception e){
					
				}
		}
		
		 if(fullAds.size()>0){
			 }
	}	
/**
 * YES stores 40 in "post" and opens this app's store page; NO only closes the dialog and leaves
 * the counter untouched.
 */
private void showRateDialog() {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Rate App");
   
    builder.setMessage("Love this App..?\nPlease rate it 5 stars.");
    builder.setPositiveButton("YES",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   
                    // Push the counter past the prompt range so the dialog is not shown again
                    SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("post",40);
                        editor.commit();
                        try {
                            // A failure to start the store page is swallowed; the counter has
                            // already been written, so the prompt still will not return.
                            Intent rateIntent = new Intent(
            		    		Intent.ACTION_VIEW,
            		    		Uri.parse(String
            		    				.format("market://details?id=%1$s",
            		    						"com.sampleapps.aroundme")));
            		    		startActivity(rateIntent);
            		    } catch (Exception e) {

            		    }

                }
            });

    builder.setNegativeButton("NO",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	  dialog.cancel();
                }
            });

    builder.show();
}
	
	/**
	 * Returns true at the first network reported as CONNECTED; a missing service, a null array or
	 * no connected entry gives false. The local connected shadows the static field, so calling
	 * this does not update it.
	 */
	public  boolean isNetworkConnected() {
		   boolean connected=false;
		            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		            if (cm == null) return false;
		            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		            if (netInfo == null) return false;
		            for (int i = 0; i < netInfo.length; i++) {
		                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
		                	connected= true;
		                	return connected;
		                }
		            }
		
		return connected;
  }
	
public void animateIcons(){
	
	// One Animation instance is shared by all three icons, so they zoom in step.
	Animation zoomin = AnimationUtils.loadAnimation(MainActivityPage.this, R.anim.zoomin);
	topAppIcon1.setAnimation(zoomin);
	topAppIcon2.setAnimation(zoomin);
	topAppIcon3.setAnimation(zoomin);
}

	 /**
	  * Opens the store page for the given package; FLAG_ACTIVITY_NEW_TASK lets the store open in
	  * its own task.
	  */
	 public  void openAppInMarket(String appPackage) {
		        Intent intent = new Intent(Intent.ACTION_VIEW,
		                Uri.parse(String.format("market://details?id=%1$s", appPackage)));
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
		}

	/**
	 * Starts MainActivity instead of calling super, so back does not finish this screen; it also
	 * resets both static flags.
	 */
	@Override
	public void onBackPressed() {
		     Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
		     startActivity(mainIntent);
		      
		     topAppOpened=false;
		     exitFlag=false;
}
	
	@Override
	public void onAdClicked(Ad arg0) {
	}

	@Override
	public void onLoggingImpression(Ad arg0) {
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		// Shows the Facebook interstitial the moment it loads, then sets facebookAdReady and
		// begins loading a replacement instance that has no listener set.
		facebookInterstitial.show();
		facebookAdReady=true;
		facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID");
	      facebookInterstitial.loadAd();
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}
    public  void showInterstitial() {
		   // Shows the interstitial only once it has loaded.
		    if (googleInterstitial.isLoaded()) {
		    	
		    	googleInterstitial.show();
		    	
		    }
    }

/**
 * Sleeps one second off the UI thread; finishSplash then passes the null result to AsyncTask's own
 * onPostExecute.
 */
private class SplashTask extends AsyncTask<Void, Integer, Void>{
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
}

@Override
protected Void doInBackground(Void... params) {
   
 try {
    Thread.sleep(1000);
} catch (InterruptedException e) {
    e.printStackTrace();
}
return null;
}

@Override
protected void onPostExecute(Void result) {
    finishSplash(result);
}
protected void finishSplash(Void v){
     super.onPostExecute(v);
   }
}

/**
 * doInBackground downloads and parses, writing the activity's fields and static lists. Views are
 * touched only in onPostExecute, on the UI thread.
 */
private class MoreAppsLoadTask extends AsyncTask<Void, Integer, Void> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {

       try{
    	   // The URL comes from the more_apps_url preference, with a built-in default; any
    	   // download failure is swallowed.
    	   moreAppsJson=JsonDownloader.download(prefs.getString("more_apps_url", "https://sampleapps-cdn.example/moreapps/all.json"));
    	   }catch(Exception e){
           
        }
       
       // A failed download leaves moreAppsJson null. Then, as with unparsable JSON, there are no
       // groups.
       try {
  		groupsJson=new JSONArray(moreAppsJson);
  	} catch (Exception e) {
  		e.printStackTrace();
  		groupsJson=new JSONArray();
  	}
       
       try {
  	    	  // Groups are dispatched by exact name: TOP3 goes to topApps, FULL SCREEN ADS to
  	    	  // fullScreenAds, FULL to fullAds, and any other name becomes an AppGroup in
  	    	  // categories. A JSONException from a missing key stops the whole loop, keeping the
  	    	  // groups and items added before it.
  	    	  for(int i=0;i<groupsJson.length();i++){
  		    	 AppGroup group =new AppGroup();
  		    	 // A new list for each group; only the final branch attaches it to the group.
  		    	 moreApps=new ArrayList<AppItem>();
  		    	 currentGroup=groupsJson.getJSONObject(i);
  		    	 currentItems=currentGroup.getJSONArray("items");
  		    	 group.setName(currentGroup.getString("name"));
  		    	   if(currentGroup.getString("name").equals("TOP3")){
  	    		  for (int j = 0; j < currentItems.length(); j++) {
  	        	        AppItem item=parseApp(j, currentItems);
  	        	        topApps.add(item);
  	            	      }
  	    		  
  	    		  // topApps is replaced by the list sortApps returns, so the icon code and click
  	    		  // listeners read that list.
  	    		  topApps= new AppUtils().sortApps(topApps);
  	    	}
  	    	else if(currentGroup.getString("name").equals("FULL SCREEN ADS")){
  	    		  for (int j = 0; j < currentItems.length(); j++) {
  	        	        AppItem item=parseApp(j, currentItems);
  	        	        fullScreenAds.add(item);
  	            	      }
  	    	}
  	    	
  	    	else if(currentGroup.getString("name").equals("FULL")){
  	  		  for (int j = 0; j < currentItems.length(); j++) {
  	      	        AppItem item=parseApp(j, currentItems);
  	      	        fullAds.add(item);
  	          	      }
  	  	}
  	    	else {
  	  		  for (int j = 0; j < currentItems.length(); j++) {
  			  AppItem item=parseApp(j, currentItems);
  			  
  			  moreApps.add(item);
  			  appsByName.put(currentGroup.getString("name"), item);
  	          	      }
  	  		    group.setApps(moreApps);
  	    	    categories.add(group);
  	  	}
  	   } 
  }
       catch(JSONException e){
  	     Log.e("Error",e.getMessage());
  	     e.printStackTrace();
      }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    	
    	   try{
   	    	   // Each icon loads the image of the matching topApps entry. With fewer than three
   	    	   // entries, get throws and the catch skips the remaining loads and animateIcons.
   	    	   // Example: with two top apps, icons 1 and 2 load, then get(2) throws.
   	    	   Picasso.with(getApplicationContext()).load(topApps.get(0).getImage()).into(topAppIcon1);
   	    	   Picasso.with(getApplicationContext()).load(topApps.get(1).getImage()).into(topAppIcon2);
   	    	   Picasso.with(getApplicationContext()).load(topApps.get(2).getImage()).into(topAppIcon3);
   	    	   
   	    	   animateIcons();
	    	}catch(Exception e){
			
		}
    	       
    	     // If every package is installed or the list is empty, the loop ends without a match
    	     // and popupBanner and popupPackage keep their previous values.
    	     int i=0;
    	       new AppUtils().sortApps(fullScreenAds);
    	       
    	       // Pick the first full screen ad whose app is not installed yet
    	       while(i<fullScreenAds.size()){
    	       if(!AppUtils.isAppInstalled(fullScreenAds.get(i).getPackageName(), getApplicationContext())){
    	           popupBanner=fullScreenAds.get(i).getBanner();
    	           popupPackage=fullScreenAds.get(i).getPackageName();
    	           break;
    	       }
    	       i++;
    	       }
    	 
    	 if(fullAds.size()>0){
    		 }
    }

	 /**
	  * Reads one item object by index. Every key is required: a missing key, or an is_web or order
	  * value that cannot be read as a boolean or int, throws JSONException, which the caller's
	  * catch turns into the end of parsing.
	  */
	 public AppItem parseApp(int index,JSONArray items) throws JSONException{
		 
		 JSONObject currentItem=items.getJSONObject(index);
		 AppItem item=new  AppItem();
		  		  item.setName(currentItem.getString("name"));
		  		  item.setBanner(currentItem.getString("banner"));
		  		  item.setCategory(currentItem.getString("category"));
		  		  item.setApp(currentItem.getString("app"));
		  		  item.setDescription(currentItem.getString("desc"));
		  		  item.setDownloads(currentItem.getString("downloads"));
		  		  item.setId(currentItem.getString("id"));
		  		  item.setImage(currentItem.getString("image"));
		  		  item.setWeb(currentItem.getBoolean("is_web"));
		  		  item.setOrder(currentItem.getInt("order"));
		  		  item.setPackageName(currentItem.getString("package_name"));
		  		  item.setRating(currentItem.getString("rating"));
		  		  item.setTrackingUrl(currentItem.getString("tracking_url"));
		  		  item.setUrl(currentItem.getString("url"));
		  		   return item;
	 }
}

}

package com.mivorio.dev649829.app747623;

import android.content.Context;
import android.widget.Toast;

public class Market224806 {
   public void runIntent(Context activity) {
       String Market224806_sublink = activity.getApplicationContext().getResources().getString(R.string.Market224806_sublink);
       if (WallpaperSupport.isAmazonBuild()) {
           String packageName = WallpaperSupport.extractPackageName(Market224806_sublink);
           // An empty package name shows a toast and opens nothing.
           if (packageName.length() > 0) {
               WallpaperSupport.openLink(activity, "amzn://apps/" + packageName, "http://www.amazon.com/gp/mas/dl/" + packageName);
           }
           else {
               Toast.makeText(activity, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
           }
       }
       else if (WallpaperSupport.isCustomStore()) {
           String customStoreLink = WallpaperSupport.getCustomStoreLink(activity, Market224806_sublink);

           if (customStoreLink != null) {
               // Null and empty links are both dropped without any message.
               if (!customStoreLink.equals("")) {
                   WallpaperSupport.openLink(activity, customStoreLink, customStoreLink);
               }
           }
       }
       else {
           String otherUrl = null;
           // "details?" and "developer?" links go under the apps path over http, "dev?" over
           // https, and anything else under the store root.
           if (Market224806_sublink.startsWith("details?") || Market224806_sublink.startsWith("developer?")) {
               otherUrl = "http://play.google.com/store/apps/" + Market224806_sublink;
           }
           else if (Market224806_sublink.startsWith("dev?")) {
               otherUrl = "https://play.google.com/store/apps/" + Market224806_sublink;
           }
           else {
               otherUrl = "http://play.google.com/store/" + Market224806_sublink;
           }
           WallpaperSupport.openLink(activity, "market://" + Market224806_sublink, otherUrl);
       }
   }

}

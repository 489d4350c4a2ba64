/*
 * Checks whether the device has an active network that is connected, available and usable, and
 * records the latest answer in a static flag.
 */
package com.video.popup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils
{
  public static boolean connected = false;
  static Context appContext;
  
  public static boolean isNetworkAvailable(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // All four checks must pass, and a null active network means no connection; connected is
    // overwritten on each call.
    if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()) && (connectivityManager.getActiveNetworkInfo().isAvailable()) && (connectivityManager.getActiveNetworkInfo().isConnected()))
    {
      connected = true;
      return true;
    }
    connected = false;
    return false;
  }
}

package com.game.core.logging;

import android.util.Log;

// Simple logger writing to Logcat under the "Openfeint" tag.
// Messages below the current level are dropped.
public final class Logger {
	
  // Logger level: 2=verbose, 3=debug, 4=info, 5=warn, 6=error
  private static int level = 4;
  
  // Any debugging usage should be wrapped with a call to see if it should run
  public static boolean isDebugEnabled() { return level <= 3; }

  /**
   * A null message is logged as "(null)", joined to the caller with ':'. At the default level 4,
   * debug and verbose write nothing.
   */
  public static void info( String caller,String msg ) { if( level<=4 ) Log.i("Openfeint",caller+':'+(msg!=null ? msg:"(null)")); }
  public static void debug( String caller,String msg ) { if( level<=3 ) Log.d("Openfeint",caller+':'+(msg!=null ? msg:"(null)")); }
  public static void verbose( String caller,String msg ) { if( level<=2 ) Log.v("Openfeint",caller+':'+(msg!=null ? msg:"(null)")); }
  public static void warn( String caller,String msg ) { if( level<=5 ) Log.w("Openfeint",caller+':'+(msg!=null ? msg:"(null)")); }
  public static void error( String caller,String msg ) { if( level<=6 ) Log.e("Openfeint",caller+':'+(msg!=null ? msg:"(null)")); }
}

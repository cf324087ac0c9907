package com.mirerio.MobileParaGuide;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Application Utilities class.
 */

public final class AppUtils {

    /**
     * The radius is in km; both distance methods multiply by 1000 to return meters.
     */
    private static final int earthRadius = 6371; //km


    // ============================================> Public static methods

    /**
     * Calculates the distance between two points with the haversine formula.
     *
     * @param startLat Start latitude
     * @param startLng Start longitude
     * @param endLat   End latitude
     * @param endLng   End longitude
     * @return the distance in meters
     */
    public static int calcGeoDistance(
            float startLat, float startLng,
            float endLat, float endLng ) {

        float x1 = startLat;
        float y1 = startLng;
        float x2 = endLat;
        float y2 = endLng;

        float dx_deg = x2 - x1;
        float dy_deg = y2 - y1;

        float dx_rad = ( float ) Math.toRadians( dx_deg );
        float dy_rad = ( float ) Math.toRadians( dy_deg );

        float a = ( float ) ( Math.sin( dx_rad / 2 ) * Math.sin( dx_rad / 2 ) +
                Math.cos( Math.toRadians( x1 ) ) * Math.cos( Math.toRadians( x2 ) ) *
                        Math.sin( dy_rad / 2 ) * Math.sin( dy_rad / 2 ) );
        float c = ( float ) ( 2 * Math.atan2( Math.sqrt( a ), Math.sqrt( 1 - a ) ) );
        return Math.round( earthRadius * c * 1000 ); // convert to meters
    }

    /**
     * Convenience Method: Shows an alert dialog.
     *
     * @param context context of the application (activity)
     * @param title   short, descriptive header
     * @param msg     the message text
     */
    public static void alert( Context context, String title, String msg ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle( title );
        builder.setMessage( msg );
        builder.setPositiveButton( "OK", null );
        builder.create().show();
    }

    /**
     * Estimates whether the given element is inside the given array.
     *
     * @param array the array that can hold primitive and object elements.
     * @param value the value that will be tested to be inside the array
     * @return true if the given value is a element of the array
     */
    public static <T> boolean arrayContains( T[] array, T value ) {
        boolean result = false;
        if( value == null ) {
            for( T t : array ) {
                if( t == null ) {
                    result = true;
                    break;
                }
            }
        } else {
            for( T t : array ) {
                if( t == value || value.equals( t ) ) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Basic array shift implementation.
     *
     * Shifts the array in place to the left by the given number of positions.
     *
     * @param arr     the array to rotate
     * @param shiftBy number of positions
     */
    public static void arrayRotateLeft( String[] arr, int shiftBy ) {
        // avoid shifting if we have nothing to do
        if( ( shiftBy == 0 ) || ( shiftBy % arr.length == 0 ) ) {
            return;
        }
        // catch number of shifts so we don't shift more than arr.length-1
        int shiftTimes = shiftBy % arr.length;
        //do the actual shift of array by 1 spot passed n times
        for( int i = 0; i < shiftTimes; ++i ) {
            // catch first item to be shifted so we can replace it at the end of array
            String temp = arr[ 0 ];
            for( int spot = 0; spot < ( arr.length - 1 ); ++spot ) {
                // shift item to the left one spot
                arr[ spot ] = arr[ spot + 1 ];
            }
            //add first item to the last spot in array
            arr[ arr.length - 1 ] = temp;
        }
    }

    /**
     * Assures backward compatibility for predefined setting in terms cast types.
     *
     * @param activity the activity from which this method was called.
     * @param settings the default user settings
     */
    public static void assureBackwardCompatibility( Context activity, AppPreferences settings ) {
        // Raises ClassCastException in earlier releases, if settings used String data type.
        try {
            // Reading the value as int throws ClassCastException when it is stored as a String. In
            // that case it is replaced by the default hotspot_type.
            settings.getInt( "hotspots", 0 );
        } catch( ClassCastException e ) {
            Log.d( "+++>", "" + e );
            // clear the default settings anyway
            PreferencesEditor settingsEditor = settings.edit();
            settingsEditor.remove( "hotspots" );
            settingsEditor.putInt( "hotspots", activity.getResources().getInteger( R.integer.hotspot_type ) );
            settingsEditor.apply();
        }
    }

    /**
     * Seconds difference between the given time zone and the default time zone,
     * daylight saving time included.
     *
     * @param timeZone ID of the time zone
     * @return number of seconds
     */
    public static int getTzDiff( String timeZone ) {

        Date date = new Date();
        // Offset of the default time zone from UTC+0
        TimeZone tzUTC0 = TimeZone.getDefault();
        // Daylight Saving Time?
        int tzUTC0DST = tzUTC0.inDaylightTime( date ) ? tzUTC0.getDSTSavings() : 0;
        int tzUTC0MS = tzUTC0.getRawOffset() + tzUTC0DST;
        // Offset of the given time zone from UTC+0
        TimeZone tzLocal = TimeZone.getTimeZone( timeZone );
        // Daylight Saving Time?
        int tzLocalDST = tzLocal.inDaylightTime( date ) ? tzLocal.getDSTSavings() : 0;
        int tzLocalMS = tzLocal.getRawOffset() + tzLocalDST;

        int tzDiffMS = tzLocalMS - tzUTC0MS;    // 3600000 = 1 hour

        return tzDiffMS / 1000;
    }

    /**
     * Returns the transformed wind direction in words.
     *
     * @param ctx        the context of the application
     * @param windDegree the numeric value
     * @return the wind direction in words
     */
    public static String getWindDir( Context ctx, int windDegree ) {
        String result = "N";

        // get strings
        String[] compass = ctx.getResources().getStringArray( R.array.compass );

        // transform degrees to compass cardinals
        for( int i = 1; i <= 16; i++ ) {
            // Sector i covers [22.5i - 11, 22.5i + 11.5); for example, 90 falls in i = 4 and gives
            // compass[3]. Degrees 0 to 10, negative degrees and degrees of 371.5 or more match no
            // sector and return the literal "N". compass needs at least 16 entries.
            if( ( windDegree >= ( ( i * 22.5 ) - 11 ) ) && ( windDegree < ( ( i * 22.5 ) - 11 + 22.5 ) ) )
                result = compass[ i - 1 ];
        }
        // return the string
        return result;

    }

    /**
     * Returns the transformed wind direction in words (coarse form).
     *
     * @param ctx        the context of the application
     * @param windDegree the numeric value
     * @return the wind direction in words
     */
    public static String getWindDirCoarse( Context ctx, int windDegree ) {
        String result = "N";

        // get strings
        String[] compass = ctx.getResources().getStringArray( R.array.compass_coarse );

        // transform degrees to compass cardinals
        for( int i = 1; i <= 8; i++ ) {
            // Sector i covers [45i - 22, 45i + 23); for example, 90 falls in i = 2 and gives
            // compass[1]. Degrees 0 to 21, negative degrees and degrees of 383 or more match no
            // sector and return the literal "N". compass_coarse needs at least 8 entries.
            if( ( windDegree >= ( ( i * 45 ) - 22 ) ) && ( windDegree < ( ( i * 45 ) - 22 + 45.0 ) ) )
                result = compass[ i - 1 ];
        }
        // return the string
        return result;
    }

    /**
     * Converts the device independent screen pixels into real pixels according to the users display.
     *
     * @param ctx    the whole context of the application
     * @param offset the value in dp
     * @return calculated pixel width/height depending on the display metrics
     */
    public static int dp2int( Context ctx, int offset ) {
        // Convert the dps to pixels, based on the display metrics
        return ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, offset, ctx.getResources().getDisplayMetrics() );
    }

    /**
     * Override response code and get sometimes needed response from Google Play
     *
     * @param context    the context of the application
     * @param arrayIndex string resource of the real SKU
     * @return the SKU to use
     */
    public static String getDebugSKU( Context context, int arrayIndex ) {
        String sku;
        switch( context.getResources().getInteger( R.integer.test_iab ) ) {

            case 1:
                sku = "android.test.purchased";
                break;

            case 2:
                sku = "android.test.canceled";
                break;

            case 3:
                sku = "android.test.refunded";
                break;

            case 4:
                sku = "android.test.item_unavailable";
                break;

            default:
                sku = context.getResources().getString( arrayIndex );
        }
        return sku;
    }

    /**
     * Returns the stored device ID; if missing, an MD5 hash of the current time is stored first.
     *
     * @return md5 code
     */
    public static String getDeviceID( AppPreferences prefs ) {

        // The ID is an MD5 of the first-call time in milliseconds, not a hardware identifier. Once
        // stored, it is returned unchanged on every later call.
        String deviceID = prefs.getString( "deviceID", null );

        if( deviceID == null ) {
            PreferencesEditor settingsEditor = prefs.edit();
            // calculate MD5 code
            deviceID = md5( ( new Date().getTime() ) + "" );
            // put
            settingsEditor.putString( "deviceID", deviceID );
            settingsEditor.apply();
        }

        return deviceID;
    }

    /**
     * Returns the two-digit language string for language strings. (e.g. "en" or "de")
     *
     * @return the two-digit language string
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Simple check for any online connection type (eg. Wifi or mobile networks)
     *
     * @param context application context, global data like cache directory, etc.
     * @return true if there is any online connection
     */
    public static boolean isOnline( Context context ) {
        ConnectivityManager cm = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        // getActiveNetworkInfo returns null when there is no default network. A connection that is
        // still being set up already counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return ( netInfo != null && netInfo.isConnectedOrConnecting() );
    }

    /**
     * Convenience Method: Shows an alert dialog if there is no online connection.
     *
     * @param context the context of the application
     */
    public static void offlineAlert( Context context ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle( R.string.alert_offline_title );
        // The dialog cannot be dismissed with the back key; only OK closes it.
        builder.setMessage( R.string.alert_offline_msg )
                .setCancelable( false )
                .setPositiveButton( "OK", new DialogCancelListener() );
        builder.create().show();
    }

    /**
     * Capitalize the first character of any string.
     *
     * @param original original string
     * @return the string with first charater set to uppercase
     */
    public static String ucfirst( String original ) {
        // null and "" are returned unchanged. The first character is upper-cased using the default
        // locale.
        if( original == null || original.length() == 0 ) {
            return original;
        }
        return original.substring( 0, 1 ).toUpperCase() + original.substring( 1 );
    }

    /**
     * Calculates the distance between two points.
     *
     * @param startLat starting point, or current position
     * @param startLng starting point, or current position
     * @param stopLat  second point, the site of the hotspot
     * @param stopLng  second point, the site of the hotspot
     * @return the distance in meters (rounded)
     */
    public static int distanceBetween( Double startLat, Double startLng, Double stopLat, Double stopLng ) {

        Double deltaLatRad = Math.toRadians( stopLat - startLat );
        Double deltaLngRad = Math.toRadians( stopLng - startLng );
        Double startLatRad = Math.toRadians( startLat );
        Double stopLatRad = Math.toRadians( stopLat );

        Double aHelper1 = Math.sin( deltaLatRad / 2 ) * Math.sin( deltaLatRad / 2 );
        Double aHelper2 = Math.cos( startLatRad ) * Math.cos( stopLatRad );

        Double a = aHelper1 + aHelper2 * Math.sin( deltaLngRad / 2 ) * Math.sin( deltaLngRad / 2 );
        Double c = 2 * Math.atan2( Math.sqrt( a ), Math.sqrt( 1 - a ) );
        Double distKM = earthRadius * c;

        return ( int ) Math.round( distKM * 1000 );
    }

    // ============================================> Private static methods

    /**
     * Helper function which computes the MD5 hash for a string.
     *
     * @param s the String
     * @return the MD5 hash as string
     */
    private static String md5( String s ) {
        try {
            MessageDigest digest = MessageDigest.getInstance( "MD5" );
            // s.length() equals the byte count only because US-ASCII encodes one byte per char.
            digest.update( s.getBytes( Charset.forName( "US-ASCII" ) ), 0, s.length() );
            byte[] magnitude = digest.digest();
            BigInteger bi = new BigInteger( 1, magnitude );
            // BigInteger drops leading zero bytes. Padding to magnitude.length * 2 keeps the MD5
            // string at 32 hex digits.
            String hash = String.format( "%0" + ( magnitude.length << 1 ) + "x", bi );
            return hash;
        } catch( NoSuchAlgorithmException e ) {
            e.printStackTrace();
        }
        // An empty string is returned only when MD5 is unavailable.
        return "";
    }

}

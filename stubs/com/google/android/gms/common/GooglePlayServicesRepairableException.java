// Stand-in for Google Play services' exception of the same name.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

package mwork.cpn.rater;

import android.content.Context;
import android.net.Uri;

/**
 * Implementations decide which store URI to return for the given application Context.
 */
public interface Market {
    /**
     * Lấy URI dùng để entry Android Market
     */
    public Uri getMarketURI(Context appContext);

}

/*
 * Callback that receives the Uri to open for an ad.
 */
package jp.valmedex.sdk;

import android.net.Uri;

public interface UriListener {
    void onUriReceived(Uri uri);
}

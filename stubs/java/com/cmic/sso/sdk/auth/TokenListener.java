// Stand-in (not part of the app): the China Mobile one-tap login SDK's callback, as the app calls it.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}

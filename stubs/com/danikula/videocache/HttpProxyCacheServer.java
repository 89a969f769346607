/* Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves:
 * there is no local caching proxy here, so the player is handed the video's own url. */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}

package net.bralalio.news.LocalDB;

import android.content.Context;

/**
 * The local store of post images. Listfmmain only constructs it; nothing reads or writes images.
 */
public class DImage {

    public DImage(Context context) {
    }
}

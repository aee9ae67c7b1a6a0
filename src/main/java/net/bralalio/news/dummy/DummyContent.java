/*
 * Keeps the posts shown in the main list as one process-wide store: a static list in display order
 * and a static map from post id string to item, shared by every instance. addTopTenItem clears and
 * refills both from a batch of Post objects, and updateTopTenItem appends a batch without
 * clearing. Each item goes through addItem, so the list and the map change together.
 */
package net.bralalio.news.dummy;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bralalio.news.Object.Post;

public class DummyContent {


    public static final List<DummyItem> ITEMS = new ArrayList<DummyItem>();
    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();
    Context Context;

    public DummyContent(Context c) {
        Context = c;
    }

    public static void clear() {
        ITEMS.clear();
        ITEM_MAP.clear();
    }

    public static void addItem(DummyItem item) {
        ITEMS.add(item);
        // Items with the same id overwrite each other in the map but both stay in the list, so the
        // two size getters can then differ.
        ITEM_MAP.put(item.id, item);
    }

    public static void addTopTenItem(ArrayList<Post> postList){

        ITEMS.clear();
        ITEM_MAP.clear();
        for(int i = 0; i < postList.size(); i++){

            // Post_Id, not the row Id, becomes the item id string (Post_Id 7 gives "7"); Cat and
            // Status_Id are not copied into the item.
            addItem(new DummyItem("" + postList.get(i).Post_Id,postList.get(i).Icon,postList.get(i).Title,postList.get(i).Author,postList.get(i).Description,postList.get(i).Creat_At,postList.get(i).Magazin));

        }
    }

    public static void updateTopTenItem(ArrayList<Post> postList){

        for(int i = 0; i < postList.size(); i++){

            addItem(new DummyItem("" + postList.get(i).Post_Id,postList.get(i).Icon,postList.get(i).Title,postList.get(i).Author,postList.get(i).Description,postList.get(i).Creat_At,postList.get(i).Magazin));

        }
    }

    public static int getSizeITEMS(){
        return ITEMS.size();
    }

    public static int getSizeITEM_MAP(){
        return ITEM_MAP.size();
    }



    public static class DummyItem {

        public final String id;
        public final String PhotoContent;
        public final String title;
        public final String author;
        public final String content;
        public final String CreateAt;
        public final String Magazin;

        public DummyItem(String id, String photocontent ,String title, String author, String content, String createat, String magazin) {
            this.id = id;
            this.PhotoContent = photocontent;
            this.title = title;
            this.author = author;
            this.content = content;
            this.CreateAt = createat;
            this.Magazin = magazin;
        }
    }
}

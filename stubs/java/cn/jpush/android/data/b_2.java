// Stand-in for the push SDK's message entity: the fields of one received message.
package cn.jpush.android.data;

public class b_2 {
    public final String id;
    public final String title;
    public final String message;
    public final String extras;
    /** Set when the message arrived through an intent rather than the connection. */
    public boolean h;

    public b_2(String id, String title, String message, String extras) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.extras = extras;
    }
}

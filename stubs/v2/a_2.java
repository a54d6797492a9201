// Stand-in for the app store's update info: c() is the availability (1 = no update available,
// 2 = available) and a(type) whether that update type is allowed.
package v2;

public class a_2 {
    public int c() {
        return 1;
    }

    public boolean a(int updateType) {
        return false;
    }
}

// Stand-in for the app store's install state listener: a(state) receives an InstallState.
package y2;

public abstract class b_2 {
    public abstract void a(Object installState);
}

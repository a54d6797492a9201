// Stand-in for the app store's install state: c() is the install status (11 = downloaded). The
// store stand-in has no update, so none is ever made.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int c();
}

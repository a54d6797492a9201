package com.welneto.badamsattiplus;

/**
 * Base of the screens that use the Activity Result API; BaseActivity already brings it.
 */
public class BaseActivityAppCompact extends BaseActivity {
}

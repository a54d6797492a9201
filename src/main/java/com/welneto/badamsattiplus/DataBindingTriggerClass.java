/*
 * Declares an empty public class that carries only the data binding BindingBuildInfo annotation.
 */
package com.welneto.badamsattiplus;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}

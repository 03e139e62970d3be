/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.navercorp.android.smarteditor.utils;

public interface SENeloListener
{

}

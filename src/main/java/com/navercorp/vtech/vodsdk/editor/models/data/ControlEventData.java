/*
 * An empty serializable data class with no fields or methods of its own.
 */
package com.navercorp.vtech.vodsdk.editor.models.data;

import java.io.Serializable;

public class ControlEventData implements Serializable {
}

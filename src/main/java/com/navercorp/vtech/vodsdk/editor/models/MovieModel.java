/*
 * An empty serializable model with only a no-argument constructor and no state.
 */
package com.navercorp.vtech.vodsdk.editor.models;

import java.io.Serializable;

public class MovieModel implements Serializable {
    public MovieModel() {
    }
}

package com.navercorp.android.smarteditor.material.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The production countries of a movie entry; the list shows none of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBItemNation {
}

package com.navercorp.nid.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the sign-in library's screens. */
public class ActivityBase extends AppCompatActivity {
}

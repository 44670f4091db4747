package com.android.storm;

import android.app.Activity;

public class Stats extends Activity {
}

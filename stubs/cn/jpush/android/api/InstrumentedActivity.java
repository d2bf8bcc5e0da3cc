// Stand-in for the push SDK's (JPush) InstrumentedActivity: a plain Activity base class.
// The real one only reports activity statistics to the push service, which this build has none of.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}

// Stand-in for the Facebook SDK: the sign-in stand-in opens no activity, so there are no activity
// results to route; LoginManager delivers its results itself.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Always false: no result of this stand-in comes through an activity. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

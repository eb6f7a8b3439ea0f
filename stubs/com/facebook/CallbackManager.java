// Stand-in for com.facebook.CallbackManager (Facebook Android SDK): a plain stand-in; LoginManager
// keeps the callback registered for it.
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return new CallbackManager() {};
        }
    }
}

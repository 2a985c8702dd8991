// Stand-in for Facebook Audience Network's Ad: the type handed to listeners.
package com.facebook.ads;

public interface Ad {
}

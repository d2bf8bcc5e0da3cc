/*
 * Package-private no-argument callback for reacting when an animation finishes.
 */
package com.raldatia;

interface OnAnimationEndListener {
    void onAnimationEnd();
}

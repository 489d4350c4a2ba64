// Stand-in for material-dialogs' DialogAction (the served .aar needs the support library): the
// button that a SingleButtonCallback is called for.
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * Only POSITIVE; material-dialogs also has NEUTRAL and NEGATIVE.
     */
    POSITIVE
}

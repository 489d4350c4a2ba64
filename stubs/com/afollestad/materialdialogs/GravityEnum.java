// Stand-in for material-dialogs' GravityEnum (the served .aar needs the support library).
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START, CENTER, END
}

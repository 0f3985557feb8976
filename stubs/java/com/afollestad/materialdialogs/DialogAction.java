// Stand-in for the material-dialogs library's DialogAction: which dialog button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE, NEUTRAL
}
